/*
 * Shows chat images in a swipeable pager and lets the user save the image on screen. initView
 * creates the presenter and asks it to load. The presenter then calls back setImageBrowse with the
 * path list and the start index. Page changes go to the presenter so it knows which image to save.
 * A long press, reported through the adapter's listener, opens a one-option dialog; its click
 * makes the presenter save and then closes the dialog.
 */
package com.torrabex.onecode.im.trmsg.ui.ImageBrower;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.Listener.ImageLongClickListener;
import com.torrabex.onecode.im.trmsg.adapter.ViewPageAdapter;
import com.torrabex.onecode.im.trmsg.widget.OptionCenterDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BasicActivity implements ViewPager.OnPageChangeListener, ImageBrowseView {



    /**
     * Stays null until the first non-empty list arrives, so the pager is built only once.
     */
    private ViewPageAdapter adapter;
    @BindView(R.id.viewPager)
    ViewPager vp;

    private ImageBrowsePresenter presenter;


    @Override
    protected void initView() {
        presenter = new ImageBrowsePresenter(this);
        presenter.loadImage();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_browse;
    }

    @Override
    protected void initData() {


    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public Intent getDataIntent() {
        return getIntent();
    }

    @Override
    public void setImageBrowse(List<String> mImg, int position) {
        // A null or empty list leaves the pager without an adapter, so no page is shown. Any call
        // after the first successful one is ignored.
        if(adapter == null && mImg != null && mImg.size() != 0){
            adapter = new ViewPageAdapter(this,mImg,new ImageLongClickListener() {
                @Override
                public void saveImage() {
                    showItemLongClickDialog();
                }
            });
            vp.setAdapter(adapter);
            vp.setCurrentItem(position);
            // Added after setCurrentItem, so the initial jump is not echoed back to the presenter,
            // which already holds that index from loadImage.
            vp.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the presenter's index in step with the visible page, because saveImage reads that
        // index.
        presenter.setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void showItemLongClickDialog() {
        ArrayList<String> mList = new ArrayList<>();
        final OptionCenterDialog dialog = new OptionCenterDialog();
        mList.add("保存图片");
        dialog.show(mContext,mList);
        // Only one option is listed, so a click on any item saves the image.
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.saveImage();
                dialog.dismiss();

            }
        });
    }
}
