package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepTwoClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepTwoClickListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    /**
     * A tap starts the Google account name lookup in the main activity.
     */
    public void onClick(View paramView)
    {fragment.mainActivity.findGoogleAccountName();}
}
