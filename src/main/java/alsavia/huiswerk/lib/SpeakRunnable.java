/*
 * When run, makes the day fragment load its lessons.
 */
package alsavia.huiswerk.lib;

class SpeakRunnable
        implements Runnable
{
    final HomeworkDayFragment fragment;

    SpeakRunnable(HomeworkDayFragment fragment)
    {this.fragment = fragment;}

    public void run()
    {fragment.loadLessons();}
}
