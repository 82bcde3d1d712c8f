package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepTwoClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepTwoClickListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    /**
     * A tap turns the main activity to the next page.
     */
    public void onClick(View paramView)
    {fragment.mainActivity.nextPage();}
}
