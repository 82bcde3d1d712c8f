package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepOneClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepOneClickListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    /**
     * A tap reruns the main activity's startup checks; the fragment itself stays unchanged.
     */
    public void onClick(View paramView)
    {fragment.mainActivity.runStartupChecks();}
}
