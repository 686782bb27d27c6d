/*
 * Runs one tick of a fling on a WheelView each time the timer fires. Each tick moves the wheel's
 * total scroll offset by a share of the current velocity and then slows the velocity by 20. A
 * non-looping wheel is stopped at its first and last items. Once the speed falls to 20 or less,
 * the task cancels the wheel's scheduled task and ends the fling.
 */
package com.selmerex.motion.timer;

import com.selmerex.motion.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    private final WheelView mWheelView;
    private final float mFirstVelocityY;
    private float mCurrentVelocityY;

    public InertiaTimerTask(WheelView wheelView, float firstVelocityY) {
        this.mWheelView = wheelView;
        this.mFirstVelocityY = firstVelocityY;
        // Integer.MAX_VALUE marks that run has not yet taken the starting velocity.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // On the first tick the speed is capped at 2000 in either direction, so -3500 starts as
        // -2000.
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            //先根据正负判断是向下滚动还是向上滚动
            if (Math.abs(mFirstVelocityY) > 2000F)
                mCurrentVelocityY = mFirstVelocityY > 0.0F ? 2000 : -2000;
            else
                mCurrentVelocityY = mFirstVelocityY;
        }

        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Each tick moves one hundredth of the velocity, truncated: at 2000 the offset drops by
        // 20, at 1980 by 19. Starting from 2000, the fling makes 99 moving ticks before the speed
        // reaches 20.
        int roundY = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - roundY);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = -mWheelView.getInitPosition() * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Top and bottom are the offsets of the first and last items relative to the start
            // position. When a step toward an edge comes within a quarter item of it, that edge
            // becomes the offset before this tick, so the check below undoes the step. The
            // velocity is then set to ±40, which the decay turns into ±20, and the next tick ends
            // the fling.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top)
                top = mWheelView.getTotalScrollY() + roundY;
            else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom)
                bottom = mWheelView.getTotalScrollY() + roundY;

            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }

        if (mCurrentVelocityY < 0.0F)
            mCurrentVelocityY += 20F;
        else
            mCurrentVelocityY -= 20F;

        // Every tick that moves the wheel posts code 1000 to the wheel's handler.
        mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
