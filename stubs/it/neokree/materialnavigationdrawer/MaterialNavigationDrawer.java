/*
 * Stand-in for the navigation drawer library (it.neokree.materialnavigationdrawer), which no
 * registry serves: a small working drawer with just the members this app calls. The action bar's
 * home button opens it; it holds the header image and one row per section, bottom sections last.
 */
package it.neokree.materialnavigationdrawer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class MaterialNavigationDrawer extends Activity {

    public static final int BACKPATTERN_BACK_TO_FIRST = 1;

    /** A drawer row: a fragment shown on choosing it, or an intent started. */
    public static class Section {
        final String title;
        final int icon;
        final Fragment fragment;
        final Intent intent;

        Section(String title, int icon, Fragment fragment, Intent intent) {
            this.title = title;
            this.icon = icon;
            this.fragment = fragment;
            this.intent = intent;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    private final List<Section> sections = new ArrayList<>();
    private final List<Section> bottomSections = new ArrayList<>();
    private final int contentId = View.generateViewId();
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ImageView headerImage;
    private Section first;
    private Section current;
    private int backPattern;
    private boolean learningPattern = true;

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout content = new FrameLayout(this);
        content.setId(contentId);
        drawerList = new ListView(this);
        drawerList.setBackgroundColor(Color.WHITE);
        headerImage = new ImageView(this);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        drawerList.addHeaderView(headerImage, null, false);
        drawerLayout = new DrawerLayout(this);
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawerLayout.addView(drawerList, new DrawerLayout.LayoutParams(
                (int) (280 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        setContentView(drawerLayout);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        init(savedInstanceState);

        // Bottom sections share the one scrolling list here, after the others, whereas the library
        // keeps them at the drawer's foot.
        List<Section> rows = new ArrayList<>(sections);
        rows.addAll(bottomSections);
        drawerList.setAdapter(new ArrayAdapter<Section>(this, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
                row.setCompoundDrawablePadding((int) (16 * density));
                return row;
            }
        });
        drawerList.setOnItemClickListener((parent, view, position, id) ->
                select((Section) parent.getItemAtPosition(position)));
        for (Section section : sections) {
            if (section.fragment != null) {
                first = section;
                select(section);
                break;
            }
        }
        // Opens at every start unless disabled, whereas the library opens the drawer by itself
        // only until the user has learned it.
        if (learningPattern) {
            drawerLayout.openDrawer(drawerList);
        }
    }

    private void select(Section section) {
        drawerLayout.closeDrawer(drawerList);
        if (section.fragment == null) {
            startActivity(section.intent);
            return;
        }
        current = section;
        setTitle(section.title);
        getFragmentManager().beginTransaction().replace(contentId, section.fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            drawerLayout.openDrawer(drawerList);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else if (backPattern == BACKPATTERN_BACK_TO_FIRST && current != first) {
            select(first);
        } else {
            super.onBackPressed();
        }
    }

    public void setDrawerHeaderImage(int resId) {
        headerImage.setImageResource(resId);
    }

    /** Keeps the drawer from opening by itself at start. */
    public void disableLearningPattern() {
        learningPattern = false;
    }

    public Section newSection(String title, Fragment fragment) {
        return new Section(title, 0, fragment, null);
    }

    public Section newSection(String title, int icon, Intent intent) {
        return new Section(title, icon, null, intent);
    }

    public Section newSection(String title, Intent intent) {
        return new Section(title, 0, null, intent);
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    public void addBottomSection(Section section) {
        bottomSections.add(section);
    }

    public void setBackPattern(int backPattern) {
        this.backPattern = backPattern;
    }
}
