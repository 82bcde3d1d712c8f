package alsavia.huiswerk.lib;

import android.view.View;

class TtsStepTwoClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    TtsStepTwoClickListener(HomeworkDayFragment fragment)
    {this.fragment = fragment;}

    /**
     * A tap turns the main activity to the next page.
     */
    public void onClick(View view)
    {fragment.mainActivity.nextPage();}
}
