package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepOneClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepOneClickListener(HomeworkDayFragment fragment)
    {this.fragment = fragment;}

    /**
     * A tap makes the main activity show today; the fragment itself stays unchanged.
     */
    public void onClick(View view)
    {fragment.mainActivity.showToday();}
}
