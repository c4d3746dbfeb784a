/*
 * Runs a per-frame press animation for one view. onTouchDown sets the start values and per-frame
 * steps. Each drawRipple call paints the fill and circle, advances alpha, the circle's centre and
 * its radius by those steps, and invalidates again while pressed. Releasing starts the fade, while
 * leaving the view or cancelling stops drawing at once. A click that arrives during the press is
 * stored by queueClick and replayed through PerformClickRunnable when the fade reaches zero.
 * screenWidth and lastTapTime are static, so all helpers share them.
 */
package com.syvabex.themepack.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

/**
 * Draws a touch ripple over a view and delays the view's click until the ripple has faded out.
 * <p/>
 * A view using it forwards its touch events to
 * {@link #handleTouch(android.view.MotionEvent)} and its drawing to
 * {@link #drawRipple(android.graphics.Canvas)}.
 */
public class RippleHelper {
    private static int screenWidth;
    final View view;
    public static void firePendingClick(RippleHelper helper) {
        helper.performItemClick();
    }

    private static long lastTapTime;
    private boolean clickPending;
    private int rippleDuration;
    private int pressDelay;
    private int fadeDuration;
    private float centerX;
    private float speedX;
    private float targetX;
    private float centerY;
    private float radius;
    private float radiusSpeed;
    private float targetRadius;
    private float alpha;
    private float alphaSpeed;
    private float targetAlpha;
    private boolean pressed;
    private Runnable pressRunnable;
    private int circleColor = 0;
    private int rippleColor = 0x00000000;
    private float cornerRadius;
    private final Paint paint;
    private int viewWidth;
    private int viewHeight;
    private RectF bounds;
    private boolean enabled = true;
    private RippleListener listener;

    public static View getView(RippleHelper helper) {
        return helper.view;
    }

    /**
     * Returns true when a visible, clickable, non-group child of parent strictly contains the
     * point, given in parent coordinates; onTouchDown then starts no ripple.
     */
    private boolean hitTestChildren(ViewGroup parent, float relX, float relY) {
        int count = parent.getChildCount();
        if (count <= 0) {
            return false;
        } else {
            for (int i = 0; i < count; ++i) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    // recursive test if the child is ViewGroup
                    if (child instanceof ViewGroup) {
                        if (!(relX >= child.getRight()) &&
                                !(relX <= child.getLeft()) &&
                                !(relY >= child.getBottom()) &&
                                !(relY <= child.getTop()) &&
                                !hitTestChildren((ViewGroup) child,
                                        relX - child.getLeft(),
                                        relY - child.getTop())) {
                            ;
                        }
                    } else if (child.isClickable() &&
                            relX < child.getRight() &&
                            relX > child.getLeft() &&
                            relY < child.getBottom() &&
                            relY > child.getTop()){
                        return true;
                    }
                }
            }

            return false;
        }
    }

    private boolean fixedDurationEnabled = false;

    public RippleHelper(View view) {
        view.setClickable(true);
        this.view = view;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * This runs once per press: the alphaSpeed > 0 check stops a second up or cancel from
     * reversing the fade again. Alpha jumps to its peak of 0.1 and heads to 0. The drift and
     * growth speeds are multiplied by rippleDuration / pressDelay, for example 1000 / 300, about
     * 3.3 times, so the circle finishes spreading while the fill fades.
     */
    private void startFadeOut() {
        if (pressed && alphaSpeed > 0.0F) {
            alpha = 0.1f;
            alphaSpeed = -alphaSpeed;
            targetAlpha = 0.0F;
            speedX = speedX * rippleDuration / pressDelay;
            radiusSpeed = radiusSpeed * rippleDuration / pressDelay;
        }
    }

    private void performItemClick() {
        try {
            // Only a view whose direct parent is an AdapterView gets an item click; any exception
            // here is printed and swallowed.
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) parent;
                int pos = adapterView.getPositionForView(view);
                AdapterView.OnItemClickListener ocl = adapterView.getOnItemClickListener();
                if (ocl != null) {
                    ocl.onItemClick(adapterView, view, pos, adapterView.getItemIdAtPosition(pos));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    public void setRippleColor(int color) {
        rippleColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public final void drawRipple(Canvas canvas) {
        if (pressed && enabled) {

            canvas.save();

            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            // The canvas is shifted by the scroll offset so the ripple stays over the visible area
            // of a scrolled view.
            if (scrollX != 0 || scrollY != 0) {
                canvas.translate(scrollX, scrollY);
            }

            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(rippleColor);
            if (cornerRadius == 0.0f) {
                // Here the fill's alpha follows the animation: 255 * 0.1 gives 25 at the peak.
                paint.setAlpha((int) (255.0F * alpha));
                canvas.drawRect(0.0F, 0.0F, viewWidth, viewHeight, paint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }

            // With fadeDuration 400, each frame moves alpha by 2 / 400 = 0.005, so fading in to
            // 0.1 or out to 0 takes 20 frames.
            alpha += alphaSpeed;
            if (alphaSpeed < 0.0F) {
                if (alpha < targetAlpha) {
                    alpha = targetAlpha;
                    // The fade has ended, so drawing stops. A click queued during the press is
                    // posted now instead of being run from inside the draw pass.
                    pressed = false;
                    if (clickPending) {
                        view.post(new PerformClickRunnable(this, this));
                        clickPending = false;
                    }
                }
            } else if (alpha > targetAlpha) {
                alpha = targetAlpha;
            }

            if (cornerRadius == 0.0f) {
                paint.setColor(circleColor);
                canvas.drawCircle(centerX, centerY, radius, paint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                // The white rounded rectangle in an offscreen layer acts as a mask. SRC_IN keeps
                // the circle only where that mask is, so the circle is clipped to the rounded
                // corners.
                int c = canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                paint.setColor(circleColor);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawCircle(centerX, centerY, radius, paint);
                canvas.restoreToCount(c);
            }

            centerX += speedX;
            // The centre moves toward the view's middle and is clamped there, whichever side it
            // started from.
            if (speedX < 0.0F) {
                if (centerX < targetX) {
                    centerX = targetX;
                }
            } else if (centerX > targetX) {
                centerX = targetX;
            }

            radius += radiusSpeed;
            if (radius > targetRadius) {
                radius = targetRadius;
            }

            canvas.restore();
            view.invalidate();
        }
    }

    public final void handleTouch(MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelPress();
                    break;
                default:
                    // Any other action, such as a second pointer, clears fixedDurationEnabled.
                    fixedDurationEnabled = false;
            }
        }
    }

    private void onTouchDown(MotionEvent event) {
        // A press starts only when no click is waiting, the view is enabled, and the touch is not
        // on a clickable child.
        if (!clickPending && view.isEnabled() && (!(view instanceof ViewGroup)
                || !hitTestChildren((ViewGroup) view, event.getX(), event.getY()))) {
            pressed = true;
            centerY = event.getY();
            // The screen width is read once for all helpers and used to scale the duration.
            if (screenWidth == 0) {
                screenWidth = ((WindowManager) view.getContext().
                        getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            }
            viewWidth = view.getWidth();
            this.viewHeight = view.getHeight();
            if (this.bounds == null) {
                this.bounds = new RectF(0.0F, 0.0F, this.viewWidth, this.viewHeight);
            }

            if (!fixedDurationEnabled) {
                // Wider views ripple longer: a 540 px view on a 1080 px screen gives 1000, a
                // full-width view gives 2000, and anything under 1000 is raised to 1000.
                rippleDuration = (int) (2000.0F * viewWidth / screenWidth);
                if (rippleDuration < 1000) {
                    rippleDuration = 1000;
                }
            } else {
                rippleDuration = fixedDuration;
            }

            pressDelay = 300;
            fadeDuration = 400;
            centerX = event.getX();
            targetX = viewWidth >> 1;
            // Steps are per frame. Touching at x = 100 in a 540 px view gives targetX 270 and a
            // step of 20 * 170 / 1000 = 3.4 px per frame, so the circle reaches the centre in 50
            // frames.
            speedX = 20.0F * (targetX - centerX) / rippleDuration;
            radius = 0.0F;
            // The final radius is 1.5 times the hypotenuse of half the width and the distance from
            // the touch to the farther top or bottom edge. For a 540x200 view touched at y = 150,
            // that is 1.5 * sqrt(270 squared plus 150 squared), about 463, grown by about 9.3 px
            // per frame.
            if (centerY >= (viewHeight >> 1)) {
                targetRadius = 1.5F * (float) Math.sqrt(Math.pow(viewWidth >> 1, 2.0D) +
                        Math.pow(centerY, 2.0D));
            } else {
                targetRadius = (float) Math.sqrt(Math.pow(viewWidth >> 1, 2.0D) +
                        Math.pow(viewHeight - centerY, 2.0D));
                targetRadius *= 1.5F;
            }

            radiusSpeed = 20.0F * (targetRadius - radius) / rippleDuration;
            alpha = 0.0F;
            targetAlpha = 0.1f;
            alphaSpeed = 2.0F / fadeDuration;
            pressRunnable = new InvalidateRunnable(this);
            // The first frame is requested 100 ms later; the runnable is kept so that a move out
            // of the view or a cancel can remove it.
            view.postDelayed(pressRunnable, 100L);
        }
    }

    private void onTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Leaving the view's area ends the press like a cancel: drawing stops at once and any
        // queued click is dropped.
        if (x < 0.0F || x > viewWidth || y < 0.0F || y > viewHeight) {
            startFadeOut();
            view.removeCallbacks(pressRunnable);
            pressRunnable = null;
            pressed = false;
            clickPending = false;
        }
    }

    private void cancelPress() {
        startFadeOut();
        view.removeCallbacks(pressRunnable);
        pressRunnable = null;
        pressed = false;
        clickPending = false;
    }

    private void onTouchUp() {
        // Pressed stays true, so drawRipple plays the fade and then replays any queued click.
        startFadeOut();
    }

    public final boolean isPressed() {
        return this.pressed;
    }

    public final void queueClick() {
        long now = System.currentTimeMillis();
        // lastTapTime is static, so a click on any helper within 200 ms of the last accepted one
        // is ignored; abs also covers the clock moving backwards.
        if (Math.abs(now - lastTapTime) > 200L) {
            lastTapTime = now;
            this.clickPending = true;
        }
    }

    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;

        if (bounds == null) {
            bounds = new RectF(0, 0, viewWidth, viewHeight);
        } else {
            bounds.set(0, 0, viewWidth, viewHeight);
        }
    }

    public void setListener(RippleListener listener) {
        this.listener = listener;
    }

    /**
     * This duration replaces the width-scaled one when fixedDurationEnabled is set.
     */
    private int fixedDuration = 800;

}
