/*
 * Shows one data item at a time in two alternating container views, cycling a data index through
 * mDataSize items in a ring and a view index between the containers. When the city-change scroll
 * setting is 1, each turn slides the incoming container in and the outgoing one out; otherwise it
 * refreshes the content in place. A CubeViewUpdateListener supplies the content: initView fills
 * the containers, setCurrentView redraws after the indexes move, and the start and finish
 * callbacks bracket a slide. mIsRunningAni blocks new turns until the slide's end callback clears
 * it, after which the MPController is set to state 3 and restarted unless it is playing or in
 * state 5 or 2. setViewArray, setListener, setViEffectSetting and setMPController must run before
 * initRotationViewController or any turn, since those paths use them without null checks.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.animation.MPController;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

public class CubeViewController {
	
	/**
	 * Callbacks through which the content shown in the containers is built and refreshed, and
	 * through which a slide's start and end are reported.
	 */
	public interface CubeViewUpdateListener{
		public abstract void setOnPageChangeListener();
		public abstract void setCurrentView();
		public abstract View initView();
		public abstract void clearView();
		public abstract void onStartAnimation();
		public abstract void onFinshAnimation();
	}

	protected float mDepthZ = 1300;
	/**
	 * Index into mViewArray of the visible container; with two containers it is 0 or 1.
	 */
	protected int mViewIndex = 0;
	protected int mDataSize = 0;
	/**
	 * Position of the shown item, kept in the range 0 to mDataSize - 1 by the wrapping in the turn
	 * methods.
	 */
	protected int mDataIndex = 0;
	protected ArrayList<ViewGroup> mViewArray = null;
	protected float mWidthOffset = 300;
	protected Context mCtx = null;
	protected float mDgree = 65;
	protected int mWidth = 300;
	protected int mHeight = 300;
	protected long mDuration = 800;
	protected CubeViewUpdateListener mListener = null;
	protected boolean mIsRunningAni = false;
	
	private SettingsViEffect mViEffectSetting = null;
	private MPController mMPController = null;
	/**
	 * RELATIVE_TO_PARENT makes the 1 and -1 deltas below mean one full parent width.
	 */
	private static int mScrollAniType = TranslateAnimation.RELATIVE_TO_PARENT;
	
	public CubeViewController(Context ctx, int dataSize, int dataPos) {
		mCtx = ctx;
		mWidthOffset = ctx.getResources().getDimension(R.dimen.detail_center_offset);
		mViewIndex = 0;
		mDataSize = 0;
		mDataIndex = 0;
		setDataIndex(dataPos);
		setDataSize(dataSize);
	}
	
	public void setMPController(MPController mpController){
		mMPController = mpController;
	}
	
	public void setViEffectSetting(SettingsViEffect viEffectSetting){
		mViEffectSetting = viEffectSetting;
	}
	
	public boolean isRunningAni() {
		return mIsRunningAni;
	}

	/**
	 * The value is stored only when the scroll animation setting is not 0.
	 */
	public void setIsRunningAni(boolean mIsRunningAni) {
		// With the setting at 0 the flag stays false, because the in-place path starts no
		// animation and so no end callback would ever clear it.
		if(mViEffectSetting.getCityChangeScrollAnimation() == 0){
			/*do nothing*/
		}else{
			this.mIsRunningAni = mIsRunningAni;
		}
	}
	
	public Handler getMPDelayHandler(){
		return mMPDelayHandler;
	}
	
    /**
     * Reset data index and data size
     * 
     * @param dataSize
     * @param dataPos
     * @return true if set data success
     */
	public boolean resetData(int dataSize, int dataPos) {
		SLog.d("", "resetData : "+ dataSize +"/"+ dataPos);
		boolean ret = false;
		// The index is set before the size because setDataSize triggers setCurrentView, which
		// should see the new position.
		setDataIndex(dataPos);
		ret = setDataSize(dataSize);
		return ret;
	}
	
	/**
	 * Release resource
	 */
	public void onDestroy() {
		// Fails if setViewArray was never called, and leaves the controller unusable afterwards
		// because mViewArray is null.
		for(ViewGroup v : mViewArray){
			v.removeAllViews();
		}
		mViewArray.clear();
		mViewArray = null;
	}

	/**
	 * Register page change listener and refresh the current view
	 */
	protected void prepareView() {
		mListener.setOnPageChangeListener();
		mListener.setCurrentView();
	}
	
	/**
	 * Set adapter view to resource container view
	 * @return true when listener is not null 
	 */
	public boolean initRotationViewController() {
		boolean ret = false;
		
		if (mListener != null) {
			for (int i = 0; i < mViewArray.size(); i++) {
				if (mViewArray.get(i).getChildCount()>0) {
					mViewArray.get(i).removeAllViews();
				}
				// Each container gets fresh content from initView and starts hidden, so only the
				// current one is shown at the end.
				mViewArray.get(i) .addView(mListener.initView());
				mViewArray.get(i).setVisibility(View.INVISIBLE);
			}
			// find current and set visible later
			mListener.setCurrentView();
			mViewArray.get(mViewIndex).setVisibility(View.VISIBLE);
			ret = true;
		} else {
			SLog.d("", "initRotationViewController : " + mViewIndex);
			mViewArray.get(mViewIndex).setVisibility(View.VISIBLE);
		}
		return ret;
	}
	
	public void setListener(CubeViewUpdateListener l) {
		mListener = l;
	}
	
	/**
	 * 
	 * @param page1 first container view
	 * @param page2 second container view
	 */
	public void setViewArray(ViewGroup page1, ViewGroup page2) {
		mViewArray = new ArrayList<ViewGroup>();
		mViewArray.add(page1);
		mViewArray.add(page2);
	}
	
	public void setViewSize(int width, int height, int widthOffset) {
		mWidth = width;
		mHeight = height;
		mWidthOffset = widthOffset;
	}
	
	public void setZ(float z) {
		mDepthZ = z;
	}
	
	public int getViewIndex() {
		return mViewIndex;
	}
	
	/**
	 * With two containers the next and previous indexes are both the other one: from 1, next wraps
	 * to 0 and previous is 0.
	 */
	public int getNextViewIndex() {
		int index = 0;
		
		index = mViewIndex+1;
		if(index >= mViewArray.size()) {
			index = 0;
		}
		
		return index;
	}
	
	public int getPreViewIndex() {
		int index = 0;
		
		index = mViewIndex-1;
		if(index < 0) {
			index = mViewArray.size()-1;
		}
		
		return index;
	}
	
	public int getCurrentDataIndex() {
		return mDataIndex;
	}
	
	public int getPreDataIndex() {
		int index = 0;
		
		// Wraps backwards: index 0 with 4 items gives 3; with a size of 0 the result is -1.
		index = mDataIndex-1;
		if(index < 0) {
			index = mDataSize-1;
		}
		
		return index;
	}
	
	public int getNextDataIndex() {
		int index = 0;
		
		index = mDataIndex+1;
		// Wraps forwards: index 3 with 4 items gives 0.
		if(index >= mDataSize) {
			index = 0;
		}
		
		return index;
	}
	
	public void setDataIndex(int index) {
		mDataIndex = index;
	}
	
	/**
	 * Set data size and update (call setCurrentView)
	 * @param size
	 * @return return true when listener is not null 
	 */
	public boolean setDataSize(int size) {
		mDataSize = size;
		
		boolean ret = false;
		if(mListener != null){
			mListener.setCurrentView();
			ret = true;
		}else{
			/*do nothing*/
		}
		
		return ret;
	}
	
	public int getDataSize() {
		return mDataSize;
	}
	
	/**
	 * Get current view
	 * @return current view
	 */
	public ViewGroup getCurrentView() {
		return (ViewGroup) mViewArray.get(mViewIndex);
	}
	
	/**
	 * Get next view
	 * @return next view
	 */
	public ViewGroup getNextView() {
		int index = getNextViewIndex();
		return (ViewGroup) mViewArray.get(index);
	}
	
	/**
	 * Find a view group inside one of the container views
	 * @param position index of the container view
	 * @param resID id of the view group to find
	 * @return specified view group object if success, otherwise return null 
	 */
	public ViewGroup getLayoutInController(int position, int resID) {
		// A NullPointerException, as after onDestroy, yields null; an out-of-range position is not
		// caught.
		SLog.d("", "getLayoutInAdapter : " + position);
		View root = null;
		ViewGroup cube = null;
		try{
			root = mViewArray.get(position);
			cube = (ViewGroup) root.findViewById(resID);
		} catch (NullPointerException e){
			e.printStackTrace();
		}
		return cube;
	}
	
	/**
	 * Find a view group inside the given view.
	 * @param root view to search in
	 * @param positionId id of the view group to find
	 * @return specified view group object if success, otherwise return null
	 */
	public ViewGroup getLayoutInController(View root, int positionId) {
		ViewGroup cube = null;
		try{
			// A null root yields null; a found view that is not a ViewGroup throws
			// ClassCastException.
			cube = (ViewGroup) root.findViewById(positionId);
		} catch (NullPointerException e){
			e.printStackTrace();
		}
		return cube;
	}
	
	/**
	 * Slide to Right
	 */
	public void turnRight() {
		// Ignored while a slide runs, or with fewer than two items, since there is nothing to
		// switch to.
		if(mIsRunningAni || mDataSize < 2) {
			return;
		}
		
		setIsRunningAni(true);
		// Stops the previous slide and drops pending delayed messages, so neither can restart the
		// MPController in the middle of this turn.
		if(mScrollInAnim!=null){
			mScrollInAnim.cancel();
			mScrollInAnim.setAnimationListener(null);
		}
		if(mScrollOutAnim!=null){
			mScrollOutAnim.cancel();
		}
		if(mMPDelayHandler!=null){
			mMPDelayHandler.removeCallbacksAndMessages(null);
		}
		int viewIndexBuf = mViewIndex;
		int preViewIndex = mViewIndex-1;
		if(preViewIndex<0) {
			preViewIndex = mViewArray.size()-1;
		}
		// Steps back one item with wrap: index 0 of 5 items becomes 4.
		mDataIndex--;
		if(mDataIndex<0) {
			mDataIndex = mDataSize-1;
		}
		
		// Only setting 1 animates. Otherwise the current container is redrawn with the new item,
		// mViewIndex stays put, and the MPController restarts at once.
		if(mViEffectSetting.getCityChangeScrollAnimation()==1){
			// Updated before the slide so that setCurrentView, called from prepareView, treats the
			// incoming container as current.
			mViewIndex = preViewIndex;
			turnRight(mViewArray.get(preViewIndex), mViewArray.get(viewIndexBuf));
		}else{
			mListener.setOnPageChangeListener();
			mListener.setCurrentView();
			mMPController.setMPState(3);
			mMPController.startAfterFlick();
		}
	}
	
	/**
	 * Slide to Left
	 */
	public void turnLeft() {
		if(mIsRunningAni || mDataSize < 2) {
			return;
		}
		
		setIsRunningAni(true);
		if(mScrollInAnim!=null){
			mScrollInAnim.cancel();
			mScrollInAnim.setAnimationListener(null);
		}
		if(mScrollOutAnim!=null){
			mScrollOutAnim.cancel();
		}
		if(mMPDelayHandler!=null){
			mMPDelayHandler.removeCallbacksAndMessages(null);
		}
		int viewIndexBuf = mViewIndex;
		int nextViewIndex = mViewIndex+1;
		if(nextViewIndex>=mViewArray.size()) {
			nextViewIndex = 0;
		}
		
		// Steps forward one item with wrap: index 4 of 5 items becomes 0.
		mDataIndex++;
		if(mDataIndex>=mDataSize) {
			mDataIndex = 0;
		}
		// Same split as in turnRight: setting 1 slides, and any other value redraws in place and
		// restarts the MPController immediately.
		if(mViEffectSetting.getCityChangeScrollAnimation()==1){
			mViewIndex = nextViewIndex;
			turnLeft(mViewArray.get(nextViewIndex), mViewArray.get(viewIndexBuf), false);
		}else{
			mListener.setOnPageChangeListener();
			mListener.setCurrentView();
			mMPController.setMPState(3);
			mMPController.startAfterFlick();
		}
	}
	
	/**
	 * Refreshes content, then slides. Only the in-animation carries mAnimationListener, so the
	 * start and end callbacks fire once per slide.
	 */
	private void turnRight(View scrollInView, View scrollOutView) {
		
		prepareView();
		// Draws the incoming container above the outgoing one while both move.
		scrollInView.bringToFront();
		float offset = 0f;
		
		if(Util.getOrientation(mCtx) == Configuration.ORIENTATION_PORTRAIT) {
			offset = 0f + mWidthOffset;
		} else {
			offset = -mWidthOffset + scrollInView.getWidth()/2;
		}
	
		if(mViEffectSetting.getCityChangeScrollAnimation()==1){
			setScrollRightOutAnimation();
			setScrollLeftInAnimation();
			mScrollInAnim.setAnimationListener(mAnimationListener);
			scrollOutView.startAnimation(mScrollOutAnim);
			scrollInView.startAnimation(mScrollInAnim);
		}
	}
	
	/**
	 * When isEntering is true, the listener is not asked to refresh before the slide; passing null
	 * throws on unboxing.
	 */
	private void turnLeft(View scrollInView, View scrollOutView, Boolean isEntering) {
		if(!isEntering) {
			prepareView();
		}
		scrollInView.bringToFront();
		float offset = 0f;
		
		if(Util.getOrientation(mCtx) == Configuration.ORIENTATION_PORTRAIT) {
			offset = 0f + mWidthOffset;
		} else {
			offset = -mWidthOffset + scrollInView.getWidth()/2;
		}
		
		if(mViEffectSetting.getCityChangeScrollAnimation()==1){
			setScrollLeftOutAnimation();
			setScrollRightInAnimation();
			mScrollInAnim.setAnimationListener(mAnimationListener);
			scrollOutView.startAnimation(mScrollOutAnim);
			scrollInView.startAnimation(mScrollInAnim);
		}
	}
	
	private Animation mScrollOutAnim = null;
	private Animation mScrollInAnim = null;
	
	private void setScrollRightInAnimation() {
		// Enters from one parent width to the right (x from 1 to 0) with no vertical movement;
		// fillAfter keeps it at its end position.
		Animation inAnim = new TranslateAnimation(mScrollAniType, 1, mScrollAniType, 0,
				mScrollAniType, 0, mScrollAniType, 0);

		inAnim.setDuration(mDuration);
		inAnim.setStartOffset(0);
		inAnim.setFillAfter(true);
		
		inAnim.setAnimationListener(mAnimationListener);
		mScrollInAnim = inAnim;
	}

	private void setScrollLeftOutAnimation() {
		// Leaves to the left (x from 0 to -1); paired with the right-in animation, both views move
		// left during turnLeft.
		Animation outAnim = new TranslateAnimation(mScrollAniType, 0, mScrollAniType, -1,
				mScrollAniType, 0, mScrollAniType, 0);

		outAnim.setDuration(mDuration);
		outAnim.setStartOffset(0);
		outAnim.setFillAfter(true);
		mScrollOutAnim = outAnim;
	}

	private void setScrollLeftInAnimation() {
		// Enters from the left (x from -1 to 0); used with the right-out animation by turnRight.
		Animation inAnim = new TranslateAnimation(mScrollAniType, -1, mScrollAniType, 0,
				mScrollAniType, 0, mScrollAniType, 0);

		inAnim.setDuration(mDuration);
		inAnim.setStartOffset(0);
		inAnim.setFillAfter(true);
		
		inAnim.setAnimationListener(mAnimationListener);
		mScrollInAnim = inAnim;
	}
	
	private void setScrollRightOutAnimation() {
		// Leaves to the right (x from 0 to 1).
		Animation outAnim = new TranslateAnimation(mScrollAniType, 0, mScrollAniType, 1,
				mScrollAniType, 0, mScrollAniType, 0);

		outAnim.setDuration(mDuration);
		outAnim.setStartOffset(0);
		outAnim.setFillAfter(true);
		mScrollOutAnim = outAnim;
	}

	/**
	 * Shared by both in-animations: start marks a slide as running and end clears it.
	 */
	protected Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			SLog.d("", "AL scr end");
			if(mListener != null){
				mListener.onFinshAnimation();
			}else{
				/*do nothing*/
			}
			// Cleared directly rather than through setIsRunningAni, so it is reset whatever the
			// setting value is.
			mIsRunningAni = false;
			// The MPController is restarted only if it is idle and not in state 5 or 2.
			if(!mMPController.isPlaying() && mMPController.getMPState()!=5 && mMPController.getMPState()!=2){
				mMPController.setMPState(3);
				mMPController.startAfterFlick();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
			// Has no effect when the setting is 0, because setIsRunningAni ignores it then.
			setIsRunningAni(true);
			SLog.d("", "AL scr start");
			if(mListener != null){
				mListener.onStartAnimation();
			}else{
				/*do nothing*/
			}
		}
	};
	
	/**
	 * Bound to the looper of the thread that builds the controller. Each message clears every
	 * other pending message, so a burst of posts collapses into one run.
	 */
	public Handler mMPDelayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMPDelayHandler.removeCallbacksAndMessages(null);
			// Runs only between slides and while the MPController is idle and not in state 5 or 2;
			// it fades in the background before restarting.
			if(!mIsRunningAni && !mMPController.isPlaying() && mMPController.getMPState()!=5 && mMPController.getMPState()!=2){
				mMPController.playBGFadeIn();
				mMPController.setMPState(3);
				mMPController.startAfterFlick();
			}
		}
	};
}
