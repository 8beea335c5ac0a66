/*
 * Shows a forum post as two swipeable pages in a MyViewPager, with the post body at index 0 and
 * its comments at index 1. The post entity arrives as the serializable "news" extra. It is saved
 * into the instance state under the same key, and on restore it is written back into the intent.
 * ForumDetailFragment reports the loaded ForumContent through sendResult, and the send and share
 * clicks read that content. The comment button gets its click listener only when changeUI is
 * called. The back key and the comment count both switch between the two pages.
 */
package com.evritro.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritro.app.adapter.TabPagerAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ForumContent;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.ForumCommentFragment;
import com.evritro.app.detail.ForumDetailFragment;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;

public class AboutForumDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, HandlerProvider, ForumDetailFragment.ForumContentListener {
    MyViewPager viewPager;
    private boolean isSinaEnabled = true, isTencentEnabled = true, isCommentEnabled = true, isShareEnabled = true;
    private ImageView backIcon, shareIcon;
    private ImageView sinaIcon;
    /**
     * 发表评论
     */
    private TextView commentButton;
    private ImageView tencentIcon;
    ForumCommentFragment forumFragment;
    ForumDetailFragment newsFragment;
    /**
     * 评论数量
     */
    private TextView commentSumView;
    private int currentPage;
    private ForumEntity forumEntity;
    /**
     * Created lazily on the first showCommentDialog call, reused on later taps, and dismissed in
     * onDestroy if it exists.
     */
    private CommentDialog commentDialog;
    /**
     * Set only through sendResult, so it stays null until the detail fragment reports content; the
     * tencent share checks for that null.
     */
    private ForumContent forumContent;
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the entity before super.onCreate runs. A missing extra is replaced by an empty
        // ForumEntity, which is also put back into the intent so later reads of "news" get that
        // same object.
        forumEntity = (ForumEntity) getIntent().getSerializableExtra("news");
        if (forumEntity == null) {
            forumEntity = new ForumEntity();
            getIntent().putExtra("news", forumEntity);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setNeedBackGesture(true);
        viewPager = (MyViewPager) findViewById(R.id.newsdetail_viewPager);
        commentButton = (TextView) findViewById(R.id.detail_textview_comment);
        commentSumView = (TextView) findViewById(R.id.newsDetail_textView_commentSum);
        findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
        commentSumView.setOnClickListener(this);
        // Page order matters: onClick, togglePage and onKeyDown all treat index 0 as the post body
        // and index 1 as the comments.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        forumFragment= new ForumCommentFragment();
        newsFragment = new ForumDetailFragment();
        fragments.add(newsFragment);
        fragments.add(forumFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Persists the current entity under the same "news" key that onCreate reads from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("news", forumEntity);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Copies the saved entity back into the intent; a null saved value leaves the existing
        // extra as it was.
        ForumEntity mEntity = (ForumEntity) savedInstanceState.getSerializable("news");
        if (mEntity != null) {
            getIntent().putExtra("news", mEntity);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the title bar scrolls whichever page is showing back to its top.
            case R.id.newsDetail_include_title:
                if (viewPager.getCurrentItem() == 0) {
                    newsFragment.scrollToTop();
                } else {
                    forumFragment.scrollToTop();
                }
                break;
            case R.id.detail_textview_comment:
                showCommentDialog();
                break;
            case R.id.newsDetail_textView_commentSum:
                togglePage();
                break;
            // Copies the fid from the content reported by sendResult into the entity, then hands
            // the entity, the dialog and the shared handler to the dialog to post the comment.
            case R.id.textView_send:
                forumEntity.setFid(forumContent.getFid());
                commentDialog.sendForumComment(forumEntity, "", currentActivity,commentDialog, handler);
                break;
            case R.id.xinlang_weibo:
                ShareStats.shareSinaWeiBo(this, forumContent, false);
                break;
            // Shows a toast instead of sharing when no content has been reported yet.
            case R.id.tencent:
                if (forumContent != null) {
                    shareTencentWeibo();
                } else {
                    ToastUtil.showText(getResources().getString(R.string.aboutdetailactivity_shareno));
                }
                break;
            default:
                break;
        }
    }

    private void shareTencentWeibo() {
        if (forumContent != null) {
            ShareStats.shareTenWeiBo(this, forumContent, false);
        } else {
            ToastUtil.showText(getResources().getString(R.string.aboutdetailactivity_shareno));
        }
    }

    /**
     * Index 0 goes to 1, and any other index goes back to 0.
     */
    final void togglePage() {
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

    }

    public void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this, this);
        }
        commentDialog.showDialog("",null,null);
    }
    /**
     * ForumContentListener callback; it stores the content that the send and share branches of
     * onClick read.
     */
    @Override
    public void sendResult(ForumContent forumContent) {
        this.forumContent = forumContent;
    }
    @Override
    protected void onDestroy() {
        if(commentDialog!=null) commentDialog.dismissDialog();
        super.onDestroy();
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    /**
     * While the pager scrolls, flagU is true only if the current item is page 0. onPageSelected
     * then sets it true whichever page was chosen.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        AppConfig.flagU = false;
        if (viewPager.getCurrentItem() == 0) {
            AppConfig.flagU = true;
        }
    }
    @Override
    public void onPageSelected(int arg0) {
        AppConfig.flagU = true;
    }
    @Override
    public Handler getHandler() {
        return handler;
    }
    /**
     * Built with this activity when the instance is constructed; the same handler is returned by
     * getHandler and passed to the comment dialog when sending.
     */
    private Handler handler=new AboutForumDetailHandler(this);
    /**
     * onCreate never sets the comment button's listener, so the button responds to taps only after
     * this call.
     */
    @Override
    public void changeUI() {
        commentButton.setOnClickListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean goBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int currIndex = viewPager.getCurrentItem();
            switch (currIndex) {
                case 0:
                    break;
                case 1:
                    // Back on the second page returns to the first one
                    viewPager.setCurrentItem(0);
                    goBack = false;
                    break;
            }
        }
        // On page 1 the press is consumed by returning true without calling super, so the activity
        // stays open and shows page 0. Page 0 and every other key fall through to the default
        // handling.
        if (goBack) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


}
