package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.obbelix.bangbang.live.BoardCanvas;
import com.obbelix.bangbang.live.RecyclableStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 答疑画板：老师的笔迹按页画在位图上，页面纵向排列，可上下滑动查看，答疑结束时保存上传。
 * Strokes come in through BoardCanvas and are drawn into the pages on a drawing thread; the view
 * takes touches only once something has been drawn.
 */
public class ScreenDrawView extends View implements BoardCanvas {

	final Scroller scroller;
	final Handler handler = new Handler(Looper.getMainLooper());
	private final DrawController controller;
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Guarded by itself; read on the main thread, written on the drawing thread.
	 */
	private final List<Bitmap> pages = new ArrayList<Bitmap>();
	private final List<RecyclableStyle> pending = new ArrayList<RecyclableStyle>();
	private final List<RecyclableStyle> drawn = new ArrayList<RecyclableStyle>();
	private String orderId;
	private int pageIndex;

	public ScreenDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		paint.setStrokeCap(Paint.Cap.ROUND);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				int y = Math.max(0, Math.min(getMaxScrollY(), getScrollY() + (int) distanceY));
				scrollTo(0, y);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, getMaxScrollY());
				handler.post(new FlingRunnable(ScreenDrawView.this));
				return true;
			}
		});
		setEnabled(false);
		controller = new DrawController();
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	int getMaxScrollY() {
		synchronized (pages) {
			return Math.max(0, (pages.size() - 1) * getHeight());
		}
	}

	/**
	 * Keeps the scroll position inside the pages and the page index on the last page.
	 */
	void updateState() {
		synchronized (pages) {
			pageIndex = Math.max(0, pages.size() - 1);
		}
		if (getScrollY() > getMaxScrollY()) {
			scrollTo(0, getMaxScrollY());
		}
	}

	@Override
	protected boolean awakenScrollBars() {
		return super.awakenScrollBars();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isEnabled() && gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (pages) {
			for (int i = 0; i < pages.size(); i++) {
				canvas.drawBitmap(pages.get(i), 0, i * getHeight(), null);
			}
		}
	}

	// ================================ BoardCanvas ================================

	@Override
	public int getBoardWidth() {
		return getWidth();
	}

	@Override
	public int getBoardHeight() {
		return getHeight();
	}

	/**
	 * Queues one stroke segment; style.start is its page.
	 */
	@Override
	public int addPage(RecyclableStyle style) {
		synchronized (pending) {
			pending.add(style);
		}
		controller.drawHandler.sendEmptyMessage(1);
		return style.start;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void clearBoard() {
		synchronized (pages) {
			for (Bitmap page : pages) {
				page.recycle();
			}
			pages.clear();
			for (RecyclableStyle style : drawn) {
				style.recycle();
			}
			drawn.clear();
		}
		handler.post(new InvalidateRunnable(this));
	}

	@Override
	public void undo() {
		synchronized (pages) {
			if (drawn.isEmpty()) {
				return;
			}
			RecyclableStyle last = drawn.remove(drawn.size() - 1);
			if (last.start < pages.size()) {
				// redraw the page without its last stroke
				pages.get(last.start).eraseColor(Color.WHITE);
				for (RecyclableStyle style : drawn) {
					if (style.start == last.start) {
						drawStroke(style);
					}
				}
			}
			last.recycle();
		}
		handler.post(new InvalidateRunnable(this));
	}

	private void drawStroke(RecyclableStyle style) {
		while (pages.size() <= style.start) {
			Bitmap page = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			page.eraseColor(Color.WHITE);
			pages.add(page);
		}
		paint.setColor(style.color);
		new Canvas(pages.get(style.start)).drawLine(style.x1, style.y1, style.x2, style.y2, paint);
	}

	/**
	 * 保存每页画板为图片
	 *
	 * @return 图片路径，没有内容时为 null
	 */
	public List<String> getDrawBitmaps() {
		List<String> paths = null;
		synchronized (pages) {
			for (int i = 0; i < pages.size(); i++) {
				File file = new File(getContext().getCacheDir(), "live_" + orderId + "_" + i + ".jpg");
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					pages.get(i).compress(Bitmap.CompressFormat.JPEG, 80, out);
					if (paths == null) {
						paths = new ArrayList<String>();
					}
					paths.add(file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return paths;
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		controller.drawHandler.sendEmptyMessage(2);
		clearBoard();
	}

	/**
	 * 画板的绘制线程
	 */
	class DrawController {
		final View renderer = ScreenDrawView.this;
		final Handler drawHandler;
		private final HandlerThread thread;

		DrawController() {
			thread = new HandlerThread("ScreenDraw");
			thread.start();
			drawHandler = new ScreenDrawHandler(this, thread.getLooper());
		}

		/**
		 * Draws the queued strokes, then lets the view show them. Strokes wait while the view has
		 * no size yet.
		 */
		void startDraw() {
			if (renderer.getWidth() == 0 || renderer.getHeight() == 0) {
				return;
			}
			List<RecyclableStyle> styles;
			synchronized (pending) {
				styles = new ArrayList<RecyclableStyle>(pending);
				pending.clear();
			}
			synchronized (pages) {
				for (RecyclableStyle style : styles) {
					drawStroke(style);
					drawn.add(style);
				}
			}
			handler.post(new ScreenDrawStartRunnable(this));
		}

		void stopDraw() {
			thread.quit();
		}

		void updateState() {
			ScreenDrawView.this.updateState();
		}

		void invalidate() {
			renderer.invalidate();
		}
	}
}
