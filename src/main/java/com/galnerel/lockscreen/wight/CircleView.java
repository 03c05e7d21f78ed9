/*
 * Draws concentric circles centered in a square area, a filled inner dot with rings around it, and
 * starts a CircleAnimThread when the window gains focus. onLayout rebuilds the CircleDot array
 * from the current size, onDraw paints it, and selectedIndex picks the circle that gets the
 * highlight color, so drawing depends on a layout pass having run first.
 */
package com.galnerel.lockscreen.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

	private final String tag = "CircleView";
	Paint paint;
	Color color;
	
	private int width;
	private int height;
	private int gap; // 小圆点间隔单元
	
	private int step;
	private CircleDot[] circles;
	
	public boolean isStartAnimation = false; //是否动画动画
	/**
	 * Index circleCount, the last entry, is the highlight color for the circle at selectedIndex;
	 * every other circle looks up its color by its own index.
	 */
	private final String[] colors = {"#CCCCCC","#77CCCCCC","#66CCCCCC","#55CCCCCC","#55CCCCCC","#FFFFFF"};  //动画圆圈颜色值
	private final int circleCount = 5;  //动画圆圈个数
	int selectedIndex = -1;           //特殊对象编号，用于交互时特为标识
	
	public CircleView(Context context) {
		super(context);
		step = 0;
		init();
	}
	
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		step = 0;
		init();
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		step = 0;
		init();
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		step = 0;
		init();
	}
	
	// 初始化动画所需对象及参数
	public void init() {
		circles =  new CircleDot[circleCount];
		paint = new Paint();
		color = new Color();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Relies on onLayout having filled circles; the loop stops one short of the array length,
		// so with five dots it paints indices 0 to 3.
		super.onDraw(canvas);
		// 画小圆点
		for (int i = 0; i < circles.length-1; i++) {
			if(i == 0){
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				if (selectedIndex == i) {
					paint.setColor(Color.parseColor(colors[circleCount]));
				} else {
					paint.setColor(Color.parseColor(colors[i]));
				}
				canvas.drawCircle(circles[i].posX, circles[i].posY, circles[i].radius, paint);
				paint.setAntiAlias(true);
				// Switching to STROKE here is what makes every later index a ring; the next onDraw
				// switches back to FILL at index 0.
				paint.setStyle(Paint.Style.STROKE);
			}else{
				paint.setStrokeWidth(5);
				if (selectedIndex == i) {
					paint.setColor(Color.parseColor(colors[circleCount]));
				} else {
					paint.setColor(Color.parseColor(colors[i]));
				}
				canvas.drawCircle(circles[i].posX, circles[i].posY, circles[i].radius, paint);
			}
		}
	}
	
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	
    	// 获取宽、高
    	width = getWidth();
    	height = getHeight();
    	// Example: width 305 gives gap (305 - 5) / 5 = 60, so the radii are 60 for index 0, then
    	// 90, 120, 150 and 180, each growing by half a gap.
    	gap = (width - 5) / circles.length;
    	
    	for (int i = 0; i < circles.length; i++) {
        	CircleDot dot = new CircleDot(this);
        	dot.posX = width/2;
        	// posY also uses width, which matches the square size produced by onMeasure.
        	dot.posY = width/2;
        	if(i == 0){
        		dot.radius = gap;
        	}else{
        		dot.radius = (float)(gap + 0.5 * i * gap);
        	}
        	circles[i] = dot;
		}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The width spec is passed for both dimensions, so the measured height follows the width
    	// constraint.
    	super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
    	super.onWindowFocusChanged(hasWindowFocus);
    	if (hasWindowFocus) {
    		// 开始动画
			startAnimation();
		}
    }
    
    // 开始动画
    public void startAnimation() {
    	// The flag is only read here; each call made while it is false starts another thread.
    	if(!isStartAnimation)
			new CircleAnimThread(this).start();
    }
}
