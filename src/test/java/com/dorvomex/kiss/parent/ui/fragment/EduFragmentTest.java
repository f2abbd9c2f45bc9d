/*
 * Tests EduFragment's category grid and article list. An article opens WebActivity on its page,
 * and a category opens ParentingDetailActivity, whose articles start WebActivity with their URL.
 * The helpers wait for a list's adapter, read a row's texts and click a row.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.ui.activity.WebActivity;
import com.dorvomex.kiss.parent.ui.activity.edu.ParentingDetailActivity;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EduFragmentTest extends AppTest {

    private View edu;

    /**
     * Finds a list in the current edu view and waits until its adapter is set.
     */
    private AdapterView<?> shown(int id) {
        AdapterView<?> list = edu.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String item(AdapterView<?> list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void showsCategoriesAndArticlesAndAnArticleOpensItsPage() {
        signIn();
        edu = openTab(3).getView();
        AdapterView<?> grid = shown(R.id.edu_item_gv);
        AdapterView<?> articles = shown(R.id.edu_article_lv);
        assertEquals(2, grid.getAdapter().getCount());
        // The row text is passed as the failure message so a mismatch shows what was found.
        assertTrue(item(grid, 1), item(grid, 1).contains("营养健康|"));
        assertEquals(2, articles.getAdapter().getCount());
        assertTrue(item(articles, 1), item(articles, 1).contains("营养健康|"));

        click(articles, 1);
        // launch starts the WebActivity from the clicked article's intent.
        WebActivity web = launch(nextStarted());
        // The WebView has loaded the second article's page.
        assertEquals("https://api.example/page/edu-201.html", shadowOf((WebView) web.findViewById(R.id.web_webView)).getLastLoadedUrl());
        ((TitleView) web.findViewById(R.id.web_titleView)).getBackBtn().performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aCategoryListsItsArticlesThatOpenTheirPages() {
        signIn();
        edu = openTab(3).getView();
        // Category 0 opens the list titled 育儿知识.
        click(shown(R.id.edu_item_gv), 0);
        ParentingDetailActivity detail = launch(nextStarted());
        assertEquals("育儿知识", ((TitleView) detail.findViewById(R.id.parenting_detail_titleView)).getTitleTv().getText().toString());
        AdapterView<?> list = detail.findViewById(R.id.parenting_detail_listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(item(list, 1), item(list, 1).contains("如何应对宝宝哭闹|耐心倾听，温和引导。|"));

        click(list, 1);
        // The intent is only inspected here, not launched.
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address is passed as the "url" extra.
        assertEquals("https://api.example/page/edu-102.html", web.getStringExtra("url"));
    }
}
