package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepThreeClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepThreeClickListener(HomeworkDayFragment fragment)
    {this.fragment = fragment;}

    /**
     * A tap turns the main activity to the previous page.
     */
    public void onClick(View view)
    {fragment.mainActivity.previousPage();}
}
