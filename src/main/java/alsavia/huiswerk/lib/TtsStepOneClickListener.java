package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepOneClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepOneClickListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    /**
     * A tap makes the main activity show today; the fragment itself stays unchanged.
     */
    public void onClick(View paramView)
    {fragment.mainActivity.showToday();}
}
