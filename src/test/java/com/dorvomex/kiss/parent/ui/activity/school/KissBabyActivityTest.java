/*
 * Tests KissBabyActivity's lesson list and its round trip through KissBabyDetailActivity.
 * Finishing the lesson with an empty evaluation, then bringing the list back to the front, shows
 * the first lesson as done with a placeholder evaluation.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class KissBabyActivityTest extends AppTest {

    @Test
    public void listsLessonsAndAnEmptyEvaluationMarksTheFirstDone() {
        signIn();
        ActivityController<KissBabyActivity> controller = Robolectric.buildActivity(KissBabyActivity.class).setup();
        KissBabyActivity lessons = controller.get();
        ListView list = lessons.findViewById(R.id.kiss_baby_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("一起读绘本", ((TextView) lessons.findViewById(R.id.kiss_baby_title_tv)).getText().toString());
        assertEquals("2025-03-03", ((TextView) lessons.findViewById(R.id.kiss_baby_time_tv)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Each row reads number, title, evaluation and state. An unfinished lesson shows "无".
        assertEquals("03|一起读绘本|无|未完成|", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("01|整理玩具|做得很好|已完成|", texts(list.getAdapter().getView(1, null, list)));

        click(lessons.findViewById(R.id.kiss_baby_task_tv));
        Intent next = nextStarted();
        // The list activity is paused and stopped before the detail starts, as a real launch would
        // do, so that restart().resume() below goes through its restart path.
        controller.pause().stop();
        KissBabyDetailActivity detail = launch(next);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("一起读绘本|和孩子一起读一本绘本，聊聊故事里的人物。|"));
        click(detail.findViewById(R.id.kiss_baby_detail_finish_bt));
        waitFor(detail::isFinishing);

        // On restart the list reloads, and the first lesson now reads 已完成 with evaluation 暂无.
        controller.restart().resume();
        waitFor(() -> texts(list.getAdapter().getView(0, null, list)).equals("03|一起读绘本|暂无|已完成|"));
    }
}
