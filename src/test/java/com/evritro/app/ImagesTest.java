/*
 * Robolectric tests drive the gallery, the full-screen article image viewer, video articles, the
 * feedback picture, image comments and the album picker, reusing ArticleTest's per-test setup and
 * its request-count helpers. Each test builds an activity from an intent shaped like the one the
 * app sends, waits for background work by polling with short sleeps while idling the main looper,
 * then asserts on views, toasts and started intents. The static helpers chain together:
 * openArticle feeds tapImage, whose started intent is built into the next screen. The failure
 * tests stop the StandInServer through LunchActivity1Test.down and restart it in a finally block,
 * so later tests still reach it.
 */
package com.evritro.app;

import static com.evritro.app.ArticleTest.await;
import static com.evritro.app.ArticleTest.count;
import static com.evritro.app.ArticleTest.text;
import static com.evritro.app.ArticleTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.evritro.app.bean.ImgList;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.NewsDetailFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

/** Images and video: galleries, full-screen article images, saving, video articles. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    static final String GALLERY = "api.dataserver.example/api/show";
    static final String POST = "api.dataserver.example/count/post-comment";

    /**
     * ArticleTest is held as a field rather than extended, so up and down reuse its per-test setup
     * and teardown without also running its tests in this class.
     */
    final ArticleTest base = new ArticleTest();

    @Before
    public void up() throws Exception {
        base.up();
    }

    @After
    public void down() {
        base.down();
    }

    /** The intent NewsFragment's item click starts for a gallery (article type "2") of the list. */
    static Intent galleryIntent(int id, String commentSum) {
        ImgList ls = new ImgList();
        ls.setArticle_id(id + "");
        ls.setArticle_title("组图：秋日银杏大道金黄一片");
        ls.setApp_nav_id("3");
        ls.setComment_sum(commentSum);
        // Only the ImgList travels, under the key imgList; the commentSum given here is what the
        // comment tests later read back from images_comment_count.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImagesDetail.class);
        i.putExtra("imgList", ls);
        return i;
    }

    /** Opens the gallery and waits for its images to be drawn. */
    static ImagesDetail openGallery(Intent intent) throws Exception {
        // The request count is taken before the activity is built, so await waits for exactly one
        // new gallery request; with 3 recorded earlier it waits for the 4th.
        int shown = count(GALLERY);
        ImagesDetail a = Robolectric.buildActivity(ImagesDetail.class, intent).setup().get();
        await(GALLERY, shown + 1);
        // Polls at most 100 times, 30 ms apart (about 3 s), until the first PhotoView's tag holds
        // a Bitmap; idling the looper lets posted callbacks run. With no images the loop simply
        // runs out and returns, which the refusal test relies on.
        for (int i = 0; i < 100 && !(a.photoViews.size() > 0 && a.photoViews.get(0).getTag() instanceof Bitmap); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /** Opens an article of the list (DetailsActivity1, as NewsFragment starts it). */
    static DetailsActivity1 openArticle(int id, String type) throws Exception {
        NewsEntity news = new NewsEntity();
        news.setArticle_id(id);
        news.setArticle_type(type);
        news.setApp_nav_id("3");
        news.setArticle_title("文章" + id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity1.class);
        intent.putExtra("news", news);
        // The article type comes from the argument; the tap tests use "1" for a photo article and
        // "3" for a video article and expect different screens to start.
        intent.putExtra("type", "1");
        return ArticleTest.open(intent);
    }

    /** Taps image n of the article body: the page script hands all image URLs and n to the JS bridge. */
    static Intent tapImage(DetailsActivity1 a, String urls, int n) {
        WebView web = a.findViewById(R.id.detail_webview);
        // The bridge is taken from the WebView shadow under the name it was registered with, and
        // openImage is called on it directly. The result is the next started intent, or null if
        // the tap started nothing.
        NewsDetailFragment2.ImageJsBridge bridge =
                (NewsDetailFragment2.ImageJsBridge) shadowOf(web).getJavascriptInterface("imagelistner");
        bridge.openImage(urls, "" + n);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for a download to finish (its toast names the saved file). */
    static File saved(String name) throws Exception {
        File f = new File(AppConfig.imgDir, name);
        // Returns the file even if the toast never names it within about 3 s, so callers check the
        // file's bytes rather than trusting the return.
        for (int i = 0; i < 100 && !toast().contains(f.getAbsolutePath()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return f;
    }

    static boolean isPng(File f) throws Exception {
        byte[] b = Files.readAllBytes(f.toPath());
        // Accepts a file only if it has more than 8 bytes and bytes 1 to 3 spell the letters of
        // the PNG signature; byte 0 is not checked.
        return b.length > 8 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    // ---- the jobs ----

    @Test
    public void galleryPagesThroughItsImagesWithTheCount() throws Exception {
        ImagesDetail a = openGallery(galleryIntent(4001, "1"));
        ViewPager pager = a.findViewById(R.id.images_viewpager);
        // The gallery reply for id 4001 is expected to hold three images, so the index reads
        // position plus one over 3, "1/3" on opening.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(a.photoViews.get(0).getTag() instanceof Bitmap);
        assertEquals("1/3", text(a, R.id.images_index));
        assertEquals("清晨的银杏大道，行人还不多。", text(a, R.id.images_desc));
        assertEquals("组图：秋日银杏大道金黄一片", text(a, R.id.images_title));

        // Selecting page 2 and idling the looper lets the page-change listener run, so index and
        // description switch to the last image.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", text(a, R.id.images_index));
        assertEquals("傍晚时分，不少市民前来拍照留念。", text(a, R.id.images_desc));
    }

    @Test
    public void galleryImageIsSavedToAFile() throws Exception {
        ImagesDetail a = openGallery(galleryIntent(4001, "1"));
        ((ViewPager) a.findViewById(R.id.images_viewpager)).setCurrentItem(1);
        File f = new File(AppConfig.imgDir, "2.png");
        f.delete();
        a.findViewById(R.id.images_download).performClick();
        assertTrue(isPng(saved("2.png")));
        assertEquals("图片已保存到：" + f.getAbsolutePath(), toast());
    }

    @Test
    public void galleryCommentIsPostedAndCounted() throws Exception {
        // A user is logged in before the gallery opens, so the comment box can post.
        ArticleTest.login("10001");
        ImagesDetail a = openGallery(galleryIntent(4001, "1"));
        assertEquals("1", text(a, R.id.images_comment_count));
        a.findViewById(R.id.images_comment_write).performClick();
        CommentTest.write(a, "金色的秋天");
        // Waits until one post-comment request has been recorded; the count shown then rises from
        // the "1" passed in the intent to "2".
        await(POST, 1);
        assertEquals("评论成功", toast());
        assertEquals("2", text(a, R.id.images_comment_count));
        // the stand-in keeps it: the gallery opened again counts it
        assertEquals("2", text(openGallery(galleryIntent(4001, "1")), R.id.images_comment_count));
    }

    @Test
    public void articleImageOpensFullScreenAndSaves() throws Exception {
        DetailsActivity1 a = openArticle(4101, "1");
        // The URL list ends with a comma; the viewer is still expected to show two pages, so the
        // empty piece after the last comma is not counted as an image.
        String urls = "http://img.news.example/photo/4101/1.png,http://img.news.example/photo/4101/2.png,";
        Intent next = tapImage(a, urls, 1);
        assertEquals(ImageShowActivity1.class.getName(), next.getComponent().getClassName());

        ImageShowActivity1 show = Robolectric.buildActivity(ImageShowActivity1.class, next).setup().get();
        ViewPager pager = show.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(show, R.id.index_tv));
        // The viewer shows the article title, built by openArticle as the text plus the id 4101.
        assertEquals("文章4101", text(show, R.id.forum_set_tv));
        pager.setCurrentItem(0);
        assertEquals("1/2", text(show, R.id.index_tv));

        // The pager is on page 0 now, so the right button saves the first image as 1.png; deleting
        // it first keeps the check honest.
        new File(AppConfig.imgDir, "1.png").delete();
        show.findViewById(R.id.right).performClick();
        assertTrue(isPng(saved("1.png")));
    }

    @Test
    public void videoArticleImagePlaysTheVideo() throws Exception {
        DetailsActivity1 a = openArticle(4201, "3");
        // Article type "3" makes the tap start VideoWebActivity instead of the image viewer, and
        // the play URL it loads is expected to carry the article id 4201.
        Intent next = tapImage(a, "http://img.news.example/video/4201.png,", 0);
        assertEquals(VideoWebActivity.class.getName(), next.getComponent().getClassName());

        VideoWebActivity video = Robolectric.buildActivity(VideoWebActivity.class, next).setup().get();
        WebView web = video.findViewById(R.id.webview);
        assertEquals("http://video.news.example/play/4201.mp4", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://video.news.example/play/4201.mp4", text(video, R.id.text_url));
        // The WebView shadow loads nothing, so onPageFinished is called by hand; after idling, the
        // progress bar must be gone.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://video.news.example/play/4201.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, video.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void feedbackPictureOpensFullScreen() throws Exception {
        UFeedBackActivity fb = Robolectric.buildActivity(UFeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UFeedBackActivity.class)).setup().get();
        fb.findViewById(R.id.fb_imageview).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fb).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the gallery app hands back a picture of the device
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 80 by 60 bitmap is compressed to PNG; the width 80 checked at the end proves this
        // very picture reached the viewer.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Reads of this content URI through the activity's resolver return the PNG bytes, and each
        // call supplies a fresh stream.
        shadowOf(fb.getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked URI to the feedback screen as a successful result of its pick
        // request.
        shadowOf(fb).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ListView list = fb.findViewById(R.id.fb_reply_list);
        int last = list.getAdapter().getCount();
        // Polls up to about 3 s until the reply list grows by one row, the row holding the sent
        // picture.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == last; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list has no layout pass, so the last row's view is built straight from the adapter
        // before its photo is clicked.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.findViewById(R.id.f_send_photo).performClick();
        Intent next = shadowOf(fb).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());

        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, next).setup().get();
        assertEquals("1/1", text(show, R.id.index_tv));
        PhotoView photo = (PhotoView) ((ViewPager) show.findViewById(R.id.vp)).getChildAt(0);
        // The viewer loads the picture in the background; the loop waits until the first
        // PhotoView's tag holds the decoded Bitmap.
        for (int i = 0; i < 100 && !(photo.getTag() instanceof Bitmap); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(80, ((Bitmap) photo.getTag()).getWidth());
    }

    @Test
    public void imageCommentsListAndAPostedOneShows() throws Exception {
        ArticleTest.login("10001");
        // As with gallery requests, the list count is read first so await waits for the one
        // request this activity makes.
        int listed = count(CommentTest.LIST);
        ImagesCommentActivity a = Robolectric.buildActivity(ImagesCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagesCommentActivity.class).putExtra("id", "4001")).setup().get();
        await(CommentTest.LIST, listed + 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.comment_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("太美了，周末就去看看。", CommentTest.item(list, 0).getMessage());
        // One comment is listed from the server's reply, and the counter view shows the same
        // number.
        assertEquals("1", text(a, R.id.forum_switch_tv));

        a.findViewById(R.id.forum_content_tv).performClick();
        CommentTest.write(a, "金色的秋天");
        await(POST, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the post the list holds two rows, the new comment at position 0, ahead of the one
        // already listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("金色的秋天", CommentTest.item(list, 0).getMessage());
    }

    /** The device's pictures as MediaStore lists them: two in the camera album, one screenshot. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            Object[][] rows = {{"1", "/sdcard/DCIM/Camera/a.jpg", "11", "Camera"},
                    {"2", "/sdcard/DCIM/Camera/b.jpg", "11", "Camera"},
                    {"3", "/sdcard/Pictures/Screenshots/s.png", "22", "Screenshots"}};
            for (Object[] r : rows) c.addRow(r);
            return c;
        }
        /**
         * The provider is read-only: insert returns null and delete and update change nothing and
         * return 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An intent as Android delivers it to the started screen: through a parcel, its extras copied. */
    static Intent delivered(Intent i) {
        // Writing the intent to a parcel and reading it back gives extras that are new objects, as
        // a started activity would receive them; setDataPosition(0) rewinds before reading, else
        // the read would start past the written data.
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    @Test
    public void albumPickerListsImagesAndReturnsTheChosenOnes() throws Exception {
        // Registers Pictures under the authority "media", so the picker's media queries get its
        // three rows.
        Robolectric.setupContentProvider(Pictures.class, "media");
        AllPhotoActivity albums = Robolectric.buildActivity(AllPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllPhotoActivity.class)
                        .putExtra(AllPhotoActivity.CAN_ADD_IMAGE_SIZE_EXTRA, 2)).setup().get();
        ListView list = albums.findViewById(R.id.listView);
        // The three rows fall into two albums, and the camera album counts its two pictures.
        assertEquals(2, list.getAdapter().getCount());
        View camera = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", ((android.widget.TextView) camera.findViewById(R.id.bucket_name)).getText().toString());
        assertEquals("2", ((android.widget.TextView) camera.findViewById(R.id.bucket_count)).getText().toString());

        list.performItemClick(camera, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        // The intent goes through delivered, so PhotoItemActivity must rebuild everything it needs
        // from the parceled extras.
        PhotoItemActivity photos = Robolectric.buildActivity(PhotoItemActivity.class, delivered(open.intent)).setup().get();
        GridView grid = photos.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Selects the second picture, b.jpg; with a limit of 2 the button reads one of two chosen.
        grid.performItemClick(null, 1, 1);
        assertEquals("完成(1/2)", text(photos, R.id.finish_btn));
        photos.findViewById(R.id.finish_btn).performClick();
        assertTrue(photos.isFinishing());

        // Hands PhotoItemActivity's result back to the album screen, which is then expected to
        // finish with RESULT_OK and the chosen path list.
        shadowOf(albums).receiveResult(open.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/b.jpg"),
                shadowOf(albums).getResultIntent().getStringArrayListExtra(AllPhotoActivity.SELECT_LIST_EXTRA));
    }

    // ---- faults on the way ----

    @Test
    public void articleThatIsNoGalleryIsRefused() throws Exception {
        // Id 1001 is expected not to be a gallery, so openGallery waits out its full poll and
        // returns with no pages.
        ImagesDetail a = openGallery(galleryIntent(1001, "0"));
        assertEquals(0, a.photoViews.size());
        assertEquals("图集加载失败", toast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.images_progress).getVisibility());
    }

    @Test
    public void imageCommentThatFailsToSendLeavesTheList() throws Exception {
        ArticleTest.login("10001");
        int listed = count(CommentTest.LIST);
        ImagesCommentActivity a = Robolectric.buildActivity(ImagesCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagesCommentActivity.class).putExtra("id", "4001")).setup().get();
        await(CommentTest.LIST, listed + 1);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.forum_content_tv).performClick();
        // Stops the shared server so the comment send fails; the finally block starts it again
        // whatever the assertions do.
        LunchActivity1Test.down();
        try {
            CommentTest.write(a, "金色的秋天");
            // Polls up to about 3 s while the latest dialog, the one opened for writing, is still
            // showing.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The failed send must leave the list at the single comment loaded before.
            assertEquals(1, ((ListView) a.findViewById(R.id.comment_lv)).getAdapter().getCount());
        } finally {
            LunchActivity1Test.up();
        }
    }

    @Test
    public void albumPickerRefusesMoreThanItsLimit() throws Exception {
        Robolectric.setupContentProvider(Pictures.class, "media");
        AllPhotoActivity albums = Robolectric.buildActivity(AllPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllPhotoActivity.class)
                        .putExtra(AllPhotoActivity.CAN_ADD_IMAGE_SIZE_EXTRA, 1)).setup().get();
        ListView list = albums.findViewById(R.id.listView);
        // With a limit of 1 the first album is opened; no view is passed, only position and id.
        list.performItemClick(null, 0, 0);
        PhotoItemActivity photos = Robolectric.buildActivity(PhotoItemActivity.class,
                delivered(shadowOf(albums).getNextStartedActivityForResult().intent)).setup().get();
        GridView grid = photos.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        // The first pick is taken, the second refused with a toast, so only a.jpg stays selected
        // and the button shows one of one.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多选择1张图片", toast());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg"), photos.selectedPaths);
        assertEquals("完成(1/1)", text(photos, R.id.finish_btn));
    }

    @Test
    public void commentThatFailsToSendIsNotCounted() throws Exception {
        ArticleTest.login("10001");
        ImagesDetail a = openGallery(galleryIntent(4001, "1"));
        a.findViewById(R.id.images_comment_write).performClick();
        LunchActivity1Test.down();
        try {
            CommentTest.write(a, "金色的秋天");
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The count keeps the "1" from the intent because the post failed.
            assertEquals("1", text(a, R.id.images_comment_count));
        } finally {
            LunchActivity1Test.up();
        }
    }
}
