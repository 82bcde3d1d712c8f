package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepThreeClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepThreeClickListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    /**
     * A tap loads the saved user name through the main activity.
     */
    public void onClick(View paramView)
    {fragment.mainActivity.getSavedUserName();}
}
