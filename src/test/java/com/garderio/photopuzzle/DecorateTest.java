/*
 * Robolectric tests for decorating the saved picture. Before each test, a 960 by 1280 grey bitmap
 * is stored in the application and the saved screen is opened. The text test types, styles, drags
 * and turns a RotateableTextView, and checks the drawn text by the size of its non-grey box. The
 * sticker tests add, drag, pinch, select and delete stickers on DrawImageLayout and check pixel
 * colours. Each editing screen is saved and its result handed back, and that result must replace
 * the picture. A last test feeds config XML to XML.readConfig.
 */
package com.garderio.photopuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.clotheimage.view.DrawImageLayout;
import com.garderio.photopuzzle.activity.AddImagePhotoActivity;
import com.garderio.photopuzzle.activity.AddTextPhotoActivity;
import com.garderio.photopuzzle.activity.SavedPhotoActivity;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.view.RotateableTextView;
import com.wp.cmecy.xml.DataNode;
import com.wp.cmecy.xml.XML;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/** Text and stickers over the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateTest extends TestSupport {
	/**
	 * GREY fills the background picture; YELLOW and RED are matched against the first and second
	 * stickers.
	 */
	private static final int GREY = 0xffcccccc, YELLOW = 0xfffdd835, RED = 0xffe53935;
	private BaseApplication app;
	private SavedPhotoActivity saved;

	@Before
	public void savedPicture() {
		app = (BaseApplication) RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
		picture.eraseColor(GREY);
		// setBitmap also writes a JPEG, giving saveAndReturn a first path to compare against.
		app.setBitmap(picture);
		saved = Robolectric.buildActivity(SavedPhotoActivity.class).setup().get();
	}

	/** saves the editing screen and hands its result back, as the saved screen gets it **/
	private void saveAndReturn(ShadowActivity.IntentForResult editing, android.app.Activity editor) {
		String before = app.getPath();
		// Saving must finish the editor and write a new file, so the stored path changes.
		editor.findViewById(R.id.action_right).performClick();
		assertTrue(editor.isFinishing());
		assertNotEquals(before, app.getPath());
		// receiveResult delivers the editor's result to the saved screen as onActivityResult
		// would; the photo view must then show the application's new bitmap.
		shadowOf(saved).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ImageView photo = (ImageView) saved.findViewById(R.id.photo);
		assertSame(app.getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
	}

	/** draws the text once, as the screen does, which places its move and turn areas **/
	private static void drawn(RotateableTextView text) {
		// Drawing onto a throwaway canvas of the view's size runs its draw pass without a window.
		text.draw(new Canvas(Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** width and height of what differs from the grey picture **/
	private static int[] marked(Bitmap b) {
		int left = b.getWidth(), top = b.getHeight(), right = -1, bottom = -1;
		// Only every second pixel in each direction is sampled, so the sizes are accurate to about
		// two pixels.
		for (int y = 0; y < b.getHeight(); y += 2) {
			for (int x = 0; x < b.getWidth(); x += 2) {
				if (!near(GREY, b.getPixel(x, y))) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		// If nothing is marked, right stays -1, so a 960 wide picture gives a width of -961.
		return new int[] { right - left, bottom - top };
	}

	@Test
	public void textIsTypedStyledMovedTurnedAndSaved() throws Exception {
		saved.findViewById(R.id.btn_txt).performClick();
		ShadowActivity.IntentForResult editing = shadowOf(saved).getNextStartedActivityForResult();
		AddTextPhotoActivity addText = follow(editing.intent, AddTextPhotoActivity.class);
		idle(100);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View input = popup.getContentView();
		RotateableTextView text = (RotateableTextView) addText.findViewById(R.id.photo);
		assertEquals("最美的时光", text.getText().toString());
		((EditText) input.findViewById(R.id.editText1)).setText("Holiday");
		// The text view follows the popup's edit box as it changes, with no confirm step.
		assertEquals("Holiday", text.getText().toString());

		// ImageView1 opens the style pager, and its own background changes to another drawable.
		input.findViewById(R.id.ImageView1).performClick();
		assertEquals(R.drawable.textiput_shuru,
				shadowOf(input.findViewById(R.id.ImageView1).getBackground()).getCreatedFromResId());
		ViewPager pages = (ViewPager) input.findViewById(R.id.pager);
		assertEquals(View.VISIBLE, pages.getVisibility());
		idle(500);
		ListView fonts = (ListView) pages.getChildAt(0).findViewById(android.R.id.list);
		assertEquals(RuntimeEnvironment.getApplication().getAssets().list("font").length, fonts.getCount());
		Typeface before = text.getTypeface();
		fonts.performItemClick(fonts.getChildAt(1), 1, 1);
		assertNotEquals(before, text.getTypeface());
		// A fresh row view for position 1 shows the tick, so the adapter keeps the chosen font.
		View tick = fonts.getAdapter().getView(1, null, fonts).findViewById(R.id.selected);
		assertEquals(R.drawable.textiput_ok, shadowOf(tick.getBackground()).getCreatedFromResId());
		input.findViewById(R.id.imageView3).performClick();
		// imageView3 is a colour swatch; the text takes its colour at once.
		assertEquals(Color.parseColor("#702097"), text.getCurrentTextColor());
		input.findViewById(R.id.goto_last).performClick();
		idle(100);
		ListView sizes = (ListView) pages.getChildAt(2).findViewById(android.R.id.list);
		float size = text.getTextSize();
		// Row 9 of the size list gives a larger size than the starting one.
		sizes.performItemClick(sizes.getChildAt(9), 9, 9);
		assertTrue(text.getTextSize() > size);
		input.findViewById(R.id.ImageView2).performClick();
		assertFalse(popup.isShowing());

		drawn(text);
		Paint paint = text.getPaint();
		float w = paint.measureText("Holiday"), h = RotateableTextView.getFontHeight2(paint);
		// Grabs the text at its centre and moves it 40 right and 100 down; textY ends at 100, the
		// vertical distance, so it started at 0.
		drag(text, w / 2, h / 2, w / 2 + 40, h / 2 + 100);
		assertEquals(100, text.getTextY(), 0.5);
		int[] flat = marked(text.getDrawingCacheBitmap());
		// Flat text is wider than tall, and the turns below are checked by this ratio flipping.
		assertTrue(flat[0] > flat[1]);
		// the saved text is as wide, against the 960 wide picture, as it is on the screen
		float s = text.getWidth() / 960f;
		// The saved picture maps the view width to 960, so width w on screen becomes w / s there;
		// a fifth of that is the allowed error.
		assertEquals(w / s, flat[0], w / s / 5);
		// the handle sits at the bottom right corner; taps on it turn nothing
		drawn(text);
		// cx, cy is the text centre after the move; ax, ay is the handle's offset from it, half
		// the text size plus 30 each way.
		float cx = 40 + w / 2, cy = 100 + h / 2, ax = w / 2 + 30, ay = h / 2 + 30;
		for (int i = -2; i <= 2; i++) {
			for (int j = -2; j <= 2; j++) {
				// A 5 by 5 grid of taps, 7 px apart, covers the handle without dragging it.
				tap(text, cx + ax + 7 * i, cy + ay + 7 * j);
			}
		}
		assertArrayEquals(flat, marked(text.getDrawingCacheBitmap()));
		// a quarter turn clockwise about the text's centre, and the handle follows the finger
		drawn(text);
		// Moving the handle from (cx+ax, cy+ay) to (cx-ay, cy+ax) turns it 90 degrees about the
		// centre, since (ax, ay) becomes (-ay, ax).
		drag(text, cx + ax, cy + ay, cx - ay, cy + ax);
		int[] turned = marked(text.getDrawingCacheBitmap());
		assertTrue(turned[1] > turned[0]);
		// two more quarter turns clockwise, each from where the handle now lies
		drawn(text);
		// Each drag starts where the last one left the handle; after three quarter turns the text
		// is at 270 degrees, so it is still taller than wide.
		drag(text, cx - ay, cy + ax, cx - ax, cy - ay);
		drawn(text);
		drag(text, cx - ax, cy - ay, cx + ay, cy - ax);
		turned = marked(text.getDrawingCacheBitmap());
		assertTrue(turned[1] > turned[0]);
		saveAndReturn(editing, addText);
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void theStylePanelLiftsALowTextJustAboveTheInputBox() throws Exception {
		saved.findViewById(R.id.btn_txt).performClick();
		AddTextPhotoActivity addText = follow(shadowOf(saved).getNextStartedActivityForResult().intent, AddTextPhotoActivity.class);
		idle(100);
		View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		RotateableTextView text = (RotateableTextView) addText.findViewById(R.id.photo);
		drawn(text);
		float h = text.getTextH();
		// the popup lies below the picture here, so the text goes further down to be covered
		drag(text, 20, h / 2, 20, h / 2 + 1100);
		input.findViewById(R.id.ImageView1).performClick();
		idle(500);
		int[] box = new int[2];
		input.findViewById(R.id.editText1).getLocationOnScreen(box);
		// the text's bottom, counted as three text heights below its top, meets the box
		assertEquals(box[1], text.getY() + text.getTextY() + 3 * h, 1);
	}

	private static AddImagePhotoActivity stickers(SavedPhotoActivity saved, ShadowActivity.IntentForResult[] editing) throws Exception {
		saved.findViewById(R.id.btn_img).performClick();
		editing[0] = shadowOf(saved).getNextStartedActivityForResult();
		final AddImagePhotoActivity addImage = follow(editing[0].intent, AddImagePhotoActivity.class);
		final ViewGroup thumbs = (ViewGroup) addImage.findViewById(R.id.linearLayout1);
		assertEquals(3, thumbs.getChildCount());
		// Returns only once the third thumbnail shows a drawable, so every sticker can be added.
		idleUntil(() -> ((ImageView) thumbs.getChildAt(2)).getDrawable() != null);
		return addImage;
	}

	private static void add(AddImagePhotoActivity addImage, int sticker) throws Exception {
		((ViewGroup) addImage.findViewById(R.id.linearLayout1)).getChildAt(sticker).performClick();
		idle(50);
	}

	@Test
	public void stickersAreAddedMovedScaledDeletedAndSaved() throws Exception {
		ShadowActivity.IntentForResult[] editing = new ShadowActivity.IntentForResult[1];
		AddImagePhotoActivity addImage = stickers(saved, editing);
		DrawImageLayout layout = (DrawImageLayout) ((ViewGroup) addImage.findViewById(R.id.photo)).getChildAt(0);
		add(addImage, 0);
		// the yellow circle, 200 across, lies at ((screen width - 200) / 2, 50), its delete button at its top right
		float x = (addImage.getResources().getDisplayMetrics().widthPixels - 200) / 2f;
		View delete = layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(x + 200, delete.getX(), 1);
		assertEquals(50, delete.getY(), 1);
		assertTrue(near(YELLOW, layout.getDrawingCacheBitmap().getPixel((int) x + 100, 150)));

		// Drags the circle by its centre (x+100, 150) to (480, 640); the old centre turns grey,
		// and a point 150 right of the new centre is outside the 100 radius.
		drag(layout, x + 100, 150, 480, 640);
		Bitmap b = layout.getDrawingCacheBitmap();
		assertTrue(near(YELLOW, b.getPixel(480, 640)));
		assertTrue(near(GREY, b.getPixel((int) x + 100, 150)));
		assertTrue(near(GREY, b.getPixel(480 + 150, 640)));
		pinch(layout, 480, 640, 520, 640, 620, 640);
		// The point 150 right of the centre, grey before the pinch, is now yellow, so the circle
		// grew.
		assertTrue(near(YELLOW, layout.getDrawingCacheBitmap().getPixel(480 + 150, 640)));

		// A tap on empty picture deselects the sticker and sets the delete button's translationX
		// to -150.
		tap(layout, 900, 1250);
		assertEquals(-150, delete.getTranslationX(), 0);
		// Tapping the sticker again selects it and gives the button a positive offset.
		tap(layout, 480, 640);
		assertTrue(delete.getTranslationX() > 0);
		delete.performClick();
		// Delete removes the sticker, so its centre shows the grey picture again.
		assertTrue(near(GREY, layout.getDrawingCacheBitmap().getPixel(480, 640)));

		add(addImage, 1);
		saveAndReturn(editing[0], addImage);
		// The red sticker, added at the default spot, is found in the saved picture at the
		// circle's first centre.
		assertTrue(near(RED, app.getBitmap().getPixel((int) x + 100, 150)));
	}

	@Test
	public void ofOverlappingStickersTheOneInFrontIsTaken() throws Exception {
		AddImagePhotoActivity addImage = stickers(saved, new ShadowActivity.IntentForResult[1]);
		DrawImageLayout layout = (DrawImageLayout) ((ViewGroup) addImage.findViewById(R.id.photo)).getChildAt(0);
		// two taps before the screen has handled the first: each adds its own sticker
		((ViewGroup) addImage.findViewById(R.id.linearLayout1)).getChildAt(0).performClick();
		// Red is added last, so it lies in front of yellow at the same spot.
		add(addImage, 1);
		float x = (addImage.getResources().getDisplayMetrics().widthPixels - 200) / 2f + 100;
		// A drag at the shared centre takes only the front sticker, red; yellow stays where it
		// was.
		drag(layout, x, 150, 600, 800);
		Bitmap b = layout.getDrawingCacheBitmap();
		assertTrue(near(RED, b.getPixel(600, 800)));
		assertTrue(near(YELLOW, b.getPixel((int) x, 150)));
		drag(layout, x, 150, 300, 800);
		assertTrue(near(YELLOW, layout.getDrawingCacheBitmap().getPixel(300, 800)));
	}

	@Test
	public void configItemsCarryTheValuesReadBeforeThem() {
		String xml = "<config><tips>7</tips><item><log>a.png</log><icon>a_t.png</icon></item>"
				+ "<item><log>b.png</log></item></config>";
		// tips comes before both items, so the second item carries 7 though only the first follows
		// it directly.
		ArrayList<DataNode> nodes = new XML().readConfig(new ByteArrayInputStream(xml.getBytes()));
		assertEquals(2, nodes.size());
		assertEquals("a.png", nodes.get(0).getLog());
		assertEquals("a_t.png", nodes.get(0).getIcon());
		assertEquals(7, nodes.get(1).getTips());
		assertEquals("b.png", nodes.get(1).getLog());
		// A non-numeric tips value gives an empty list rather than an exception.
		assertTrue(new XML().readConfig(new ByteArrayInputStream("<config><tips>x</tips></config>".getBytes())).isEmpty());
		// A missing asset also gives an empty list.
		assertTrue(new XML().readConfig(RuntimeEnvironment.getApplication(), "icon/none.xml").isEmpty());
	}
}
