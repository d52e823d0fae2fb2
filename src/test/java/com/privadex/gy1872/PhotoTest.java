/*
 * Robolectric tests for picking, previewing and uploading pictures. The album, gallery and apply
 * screens share the selection held in Bimp.tempSelectBitmap: the selected helper seeds that list,
 * and the assertions read it back. The album screen reads phone pictures from the MediaRows
 * provider. The upload tests add a picture to a salesman's album either by taking a photo or by
 * choosing one, then check the uploaded image, the screen's grid, the local account and the
 * salesman list sent back by the backend.
 */
package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.privadex.gy1872.activitys.*;
import com.privadex.gy1872.bean.SalesmanBean;
import com.privadex.gy1872.bean.SalesmanListBean;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.http.*;
import com.privadex.gy1872.photo.AlbumActivity;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.*;

public class PhotoTest extends AppTestSupport {

	/**
	 * Image the signed-in salesman's album holds before any upload; every expected album list ends
	 * with it.
	 */
	private static final String SEED_IMAGE = "http://cloud.example/upload/seed/banner.jpg";

	/** The phone's pictures, newest first, as MediaStore answers. */
	public static class MediaRows extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(columns);
			rows.addRow(new Object[] { "/sdcard/Camera/a.jpg", "Camera" });
			rows.addRow(new Object[] { "/sdcard/Screenshots/b.png", "Screenshots" });
			rows.addRow(new Object[] { "/sdcard/Camera/c.jpg", "Camera" });
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void albumPicksNoMoreThanTheFreePlaces() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the album screen's media queries to
		// MediaRows instead of the real store.
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		// Four pictures are already chosen, so with the six-picture limit only two places are
		// free.
		selected(4);
		AlbumActivity album = show(AlbumActivity.class, null);
		GridView grid = (GridView) album.findViewById(R.id.gv_album);
		click(grid, 0);
		click(grid, 1);
		click(grid, 2);
		// Rows 0 and 1 fill both free places, so the third tap is refused with the limit toast.
		assertEquals("最多选择6张图片", getTextOfLatestToast());
		// Tapping row 1 again unselects b.png, which frees the place that row 2 (c.jpg) then
		// takes.
		click(grid, 1);
		click(grid, 2);
		Button finish = (Button) album.findViewById(R.id.bt_header_action);
		assertEquals("完成(2/2)", finish.getText().toString());
		finish.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		// The 4 seeded items keep indexes 0 to 3, and the two picks are appended at 4 and 5 in tap
		// order.
		assertEquals(6, Bimp.tempSelectBitmap.size());
		assertEquals("/sdcard/Camera/a.jpg", Bimp.tempSelectBitmap.get(4).getImagePath());
		assertEquals("/sdcard/Camera/c.jpg", Bimp.tempSelectBitmap.get(5).getImagePath());
	}

	@Test
	public void albumGroupsPicturesByFolder() {
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		AlbumActivity album = show(AlbumActivity.class, null);
		Spinner buckets = (Spinner) album.findViewById(R.id.sp_album_bucket);
		// Entry 2 is the Screenshots folder with its single row, so the folder entries carry a
		// count in brackets.
		assertEquals("Screenshots(1)", buckets.getAdapter().getItem(2));
		buckets.setSelection(1);
		// Runs the posted selection callback so that the grid is refilled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) album.findViewById(R.id.gv_album);
		// Entry 1 leaves only the two Camera rows, still in provider order, so c.jpg is second.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("/sdcard/Camera/c.jpg", ((ImageItem) grid.getAdapter().getItem(1)).getImagePath());
	}

	@Test
	public void galleryShowsTheChosenImagesAndDeletesTheShownOne() {
		selected(3);
		ImageItem middle = Bimp.tempSelectBitmap.get(1);
		// ID is the index of the image to show first, so index 1 of 3 is titled 2/3.
		GalleryActivity gallery = show(GalleryActivity.class, new Intent().putExtra("ID", 1));
		TextView title = (TextView) gallery.findViewById(R.id.tv_header_title);
		assertEquals("2/3", title.getText().toString());
		Button delete = (Button) gallery.findViewById(R.id.bt_header_action);
		delete.performClick();
		assertEquals(2, Bimp.tempSelectBitmap.size());
		assertFalse(Bimp.tempSelectBitmap.contains(middle));
		// After removing the middle item the pager stays at index 1, which is now the last of two.
		assertEquals("2/2", title.getText().toString());
		delete.performClick();
		// The next two deletes empty the selection, and an empty gallery finishes itself.
		delete.performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void galleryShowsASalesmansImages() {
		// Gson's fromJson on a string reads leniently, so the unquoted names and values parse.
		SalesmanBean salesman = new Gson().fromJson("{name:李娜,images:[a.jpg,b.jpg]}", SalesmanBean.class);
		GalleryActivity gallery = show(GalleryActivity.class, new Intent().putExtra("salesmanBean", salesman));
		assertEquals("李娜", ((TextView) gallery.findViewById(R.id.tv_header_title)).getText().toString());
		assertEquals(2, ((ViewPager) gallery.findViewById(R.id.vp_gallery)).getAdapter().getCount());
		// A salesman's images are only viewed, so the delete button is hidden.
		assertEquals(View.GONE, gallery.findViewById(R.id.bt_header_action).getVisibility());
	}

	@Test
	public void applyGridOffersAnAddCellOnlyBelowSixImages() {
		selected(5);
		ApplyActivity apply = show(ApplyActivity.class, null);
		GridView grid = (GridView) apply.findViewById(R.id.gv_apply_noScrollgridview);
		// Five images plus one add cell make six cells.
		assertEquals(6, grid.getAdapter().getCount());
		click(grid, 5);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// A sixth image fills the limit, so the last cell becomes an image instead of the add cell
		// and the count stays at six.
		selected(1);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		assertEquals(6, grid.getAdapter().getCount());
		click(grid, 5);
		Intent shown = shadowOf(apply).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), shown.getComponent().getClassName());
		// The tapped image's position is passed as the gallery's start index.
		assertEquals(5, shown.getIntExtra("ID", -1));
	}

	@Test
	public void chosenPictureIsUploadedIntoTheSalesmansAlbum() throws Exception {
		signIn();
		AlbumManageActivity screen = pickPicture();
		waitFor(() -> "上传成功".equals(getTextOfLatestToast()));
		// Pictures for the salesman album are stored in the head folder on the backend.
		assertEquals("head", server.stored("images").get(0).get("folder"));
		String url = (String) server.stored("images").get(0).get("url");
		assertEquals(url, ((GridView) screen.findViewById(R.id.gridv_album_manage)).getAdapter().getItem(0));
		// Reads the stored image back over HTTP to check the size that was sent.
		Bitmap uploaded = BitmapFactory.decodeStream(new URL(url).openStream());
		assertEquals(500, uploaded.getWidth()); // 1000x1700 compressed towards 480x800
		assertEquals(850, uploaded.getHeight());
		// The new image is put in front of the seed image, and the same list must reach both the
		// local account and the backend.
		List<String> album = Arrays.asList(url, SEED_IMAGE);
		assertEquals(album, AccountDBTask.getAccount().getImages());
		String salesmen = MyRequest.getInstance().getRequest(HttpMethod.Post, "getSalesmanList", new HashMap<String, Object>());
		assertEquals(album, new Gson().fromJson(salesmen, SalesmanListBean.class).getRecord_list().get(0).getImages());
	}

	@Test
	public void takenPhotoIsUploadedFirstIntoTheSalesmansAlbum() throws Exception {
		signIn();
		// The camera path is used only when external storage reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlbumManageActivity screen = addFromMenu(R.id.widget_popup_first);
		Intent capture = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera writes into the file named by EXTRA_OUTPUT, so the test writes the picture
		// there and returns no data intent.
		writePicture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		waitFor(() -> "上传成功".equals(getTextOfLatestToast()));
		String url = (String) server.stored("images").get(0).get("url");
		assertEquals(url, ((GridView) screen.findViewById(R.id.gridv_album_manage)).getAdapter().getItem(0));
		assertEquals(Arrays.asList(url, SEED_IMAGE), AccountDBTask.getAccount().getImages());
	}

	@Test
	public void failedUploadShowsAReadableMessage() throws Exception {
		signIn();
		// With the backend down, the upload must fail, close its progress dialog and leave the
		// album unchanged.
		stopServer();
		pickPicture();
		waitFor(() -> "网络连接失败，请稍后再试".equals(getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList(SEED_IMAGE), AccountDBTask.getAccount().getImages());
	}

	/** Opens 张伟's album, taps the add cell, then the popup's row. */
	private static AlbumManageActivity addFromMenu(int row) {
		// Position 1 is the add cell, after the album's one stored image.
		AlbumManageActivity screen = show(AlbumManageActivity.class, new Intent().putExtra("saleId", "1"));
		click((GridView) screen.findViewById(R.id.gridv_album_manage), 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		return screen;
	}

	/** 从相册中选取, and returns a picture from the phone. */
	private static AlbumManageActivity pickPicture() throws Exception {
		AlbumManageActivity screen = addFromMenu(R.id.widget_popup_second);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
		writePicture(picture);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return screen;
	}

	private static void writePicture(File picture) throws Exception {
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// 1000x1700 at JPEG quality 90; the upload tests expect these sides halved to 500x850.
			Bitmap.createBitmap(1000, 1700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Names each item after the list size at the time, so repeated calls keep paths distinct:
	 * selected(4) then selected(1) gives chosen0 to chosen4. The 8x8 bitmaps keep memory low.
	 */
	private static void selected(int count) {
		for (int i = 0; i < count; i++) {
			ImageItem item = new ImageItem();
			item.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			item.setImagePath("chosen" + Bimp.tempSelectBitmap.size() + ".jpg");
			Bimp.tempSelectBitmap.add(item);
		}
	}
}
