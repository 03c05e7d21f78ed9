/*
 * Draws a row of six evenly spaced dots and starts a LineAnimThread when the window gains focus,
 * with selectedIndex choosing the single dot painted in the highlight color. The orientation
 * attribute decides whether array index 0 is the leftmost or rightmost dot, so code that walks the
 * array by index moves across the row in that direction.
 */
package com.galnerel.lockscreen.wight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galnerel.lockscreen.R;

public class LineView extends View {
	private Paint paint; // 画笔
	public boolean isStartAnimation = false; // 是否动画动画
	private int width;
	private int height;
	private int unit; // 圆点单元
	private int radius; // 圆点半径
	private final int dotCount = 6;
	private LineNode[] dots;
	private String[] colors = {"#66CCCCCC", "#FFFFFF"}; // 动画圆点颜色值
	OnFinishListener finishListener; // 动画完成事件
	private int orientation;
	int selectedIndex = -1; // 特殊对象编号，用于交互时特为标识

	public LineView(Context context) {
		super(context);
		init(null);
	}
	
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//获取相关参数
		init(attrs);
	}

	public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//获取相关参数
		init(attrs);
	}

	public LineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		//获取相关参数
		init(attrs);
	}

	/**
	 * 初始化函数
	 *@param attrs 属性
	 */
	public void init(AttributeSet attrs) {
		//获取方向属性
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineView);
		// When the attribute is not set, orientation falls back to -1, which onLayout treats like
		// any value other than 1.
		orientation = a.getInt(R.styleable.LineView_orientation, -1);
		a.recycle();
		dots = new LineNode[dotCount];
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Relies on onLayout having filled dots before the first draw.
		for (int i = 0; i < dotCount; i++) {
			if (selectedIndex == i) {
				paint.setColor(Color.parseColor(colors[1]));
			} else {
				paint.setColor(Color.parseColor(colors[0]));
			}
			canvas.drawCircle(dots[i].posX, dots[i].posY, dots[i].radius, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// 获取宽、高
		width = getWidth();
		height = getHeight();
		// Six dots one unit wide with one-unit gaps span 11 units. Example: width 330 gives unit
		// 30, radius min(15, height / 2), and centers at 15, 75, 135, 195, 255 and 315.
		unit = width / 11;
		radius = unit / 2 < height / 2 ? unit / 2 : height / 2;

		for (int i = 0; i < dotCount; i++) {
			LineNode dot = new LineNode(this);
			dot.posX = i * (2 * unit) + unit / 2;
			dot.posY = height / 2;
			dot.radius = radius;
			if(orientation == 1){
				dots[i] = dot;
			}else{
				// Any orientation other than 1 stores the dots reversed, so index 0 is the
				// rightmost dot.
				dots[dotCount - i - 1] = dot;
				
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			// 开始动画
			startAnimation();
		}
	}

	public void setAnimationFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	
	//开始动画
	public void startAnimation() {
		// The flag is only read here; each call made while it is false starts another
		// LineAnimThread.
		if(!isStartAnimation)
			new LineAnimThread(this).start();
	}
}
