/*
 * Drives the background weather video shown in a VideoView, and the fade of the still background
 * image that sits over it. setUri maps an icon number and a day/night flag to one of sixteen raw
 * video slots. start or startAfterFlick then posts a message to mMPHandler, the handler hands the
 * URI and callbacks to the VideoView, and onPrepared starts playback and fades the image out.
 * mMPState is shared by every entry point: flick, pause and stop calls change it so that a prepare
 * arriving late either does nothing or settles on STOP. The host supplies the image view, the cube
 * animation check and the settings through onMediaPlayerListener, which must be set before
 * start().
 */
package com.sec.android.widgetapp.ap.hero.accuweather.animation;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.CubeViewController;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsViEffect;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class MPController {
	
	 /**
	  * Playback states stored in mMPState. start() returns without effect in STOP_BY_FLICK and
	  * PLAY_AFTER_FLICK; startAfterFlick(), stop() or setMPState() move the state on.
	  */
	 public static final int STOP = 0;
	 public static final int STOP_BY_FLICK = 1;
	 public static final int PLAY = 2;
	 public static final int PLAY_AFTER_FLICK = 3;
     public static final int READY = 5;
     public static final int PAUSE = 4;

	 /**
	  * Number of video slots. It matches the length of mVideofileName and mWeatherVideoBGUri, and
	  * getVideoUri rejects any index above 15.
	  */
	 private static final int MAX_BG_RES_SIZE = 16;
	 /**
	  * Set only from outside through setMPState. onPrepared treats it like STOP_BY_FLICK and
	  * settles on STOP.
	  */
	 public static final int  INVAILD = -1;

    /**
     * Animation ids for notifyEndAnimation; only FADE_OUT_ANIM is sent from this class.
     */
    public static final int FADE_IN_ANIM = 100;
    public static final int FADE_OUT_ANIM = 200;

	 private Context mContext = null;
	 private VideoView mMPView = null;
	 /**
	  * URI chosen by setUri. It is null when the slot's resource is missing or was never loaded,
	  * and then the handler loads nothing.
	  */
	 private Uri mMPResUri = null;
	 /**
	  * Player saved by onPrepared when it starts playback; resume() sets its seek-complete
	  * listener.
	  */
	 private MediaPlayer mMediaPlayer;

	 /**
	  * Shared playback state read by onPrepared, start and resume to decide whether a late
	  * callback may play.
	  */
	 private int mMPState = STOP;

	 /**
	  * Resource URI strings by slot, parallel to mVideofileName. An empty string marks a slot with
	  * no resource and makes getVideoUri return null.
	  */
	 private String mWeatherVideoBGUri[] = new String[MAX_BG_RES_SIZE];

     private SettingsViEffect mViEffectSetting = null;

     /**
      * Set once getVideoRes has looked up all slots, so later calls skip the lookup. Resetting it
      * through setIsLoadCompletedRes forces another pass.
      */
     private boolean mIsLoadCompletedRes = false;

     /**
      * When false, a pending start message calls stop() instead of loading the video.
      */
     private boolean mIsVisibleActivity = true;

     /**
      * Raw resource names looked up by getVideoRes; a name's position is the slot index setUri
      * passes to getVideoUri.
      */
     private String mVideofileName[] = {
             "weather_2nd_bg_rain", // rain day
             "weather_2nd_bg_snow", // snow day
             "weather_2nd_bg_sunny", // clear, sunny day
             "weather_2nd_bg_cloudy", // cloudy, mostly cloudy day
             "weather_2nd_bg_thunderstorms", // thunderstorm day
             "weather_2nd_bg_partly_sunny", // partly sunny day
             "weather_2nd_bg_rain_n", // rain night
             "weather_2nd_bg_snow_n", // snow night
             "weather_2nd_bg_clear", // clear, sunny night
             "weather_2nd_bg_cloudy_n", // cloudy, mostly cloudy night
             "weather_2nd_bg_thunderstorms_n", // thunderstorm night
             "weather_2nd_bg_mostly_clear", // partly sunny night
             "weather_2nd_bg_fog", // fog day
             "weather_2nd_bg_fog_n", // fog night
             "weather_2nd_bg_hot",  // hot
             "weather_2nd_bg_cold", // cold
     };

    private onMediaPlayerListener mListener = null;

    /**
     * True from the start to the end of the fade-out animation; playBGFadeOut skips a new fade
     * while it is set.
     */
    private boolean mIsPlayingFadeOutAnim = false;

    /**
     * Playback position in milliseconds, saved by pause() and sought back to by resume().
     */
    private int mCurrentPos = 0;

    private MediaPlayer.OnCompletionListener mMPCompleteListener = new MediaPlayer.OnCompletionListener() {
	    public void onCompletion(MediaPlayer mp) {
	    	SLog.d("", "play complete!!");
	    }
	};

	/**
	 * Runs when the VideoView has prepared the loaded URI, and decides from mMPState whether to
	 * play.
	 */
	private MediaPlayer.OnPreparedListener mMPPrepareListener = new MediaPlayer.OnPreparedListener() {

		public void onPrepared(MediaPlayer mp) {
			if( mMPView == null || mp == null ) {
				SLog.d("", "mp null~~");
				return;
			}

            // A stop by flick, or an INVAILD state set between load and prepare, wins: the state
            // settles on STOP and the video does not start.
            if( mMPState == INVAILD || mMPState == STOP_BY_FLICK ) {
                mMPState = STOP;
                return;
            }

            // A prepare that arrives while paused does not start playback. No player is kept, so
            // resume() loads the video again.
            if( mMPState == PAUSE ) {
                mMediaPlayer = null;
                return;
            }

            // While the cube view animates, playback is skipped, mMPState stays READY and no
            // player is saved.
            if( (mListener != null && mListener.getCubeViewController() != null && mListener.getCubeViewController().isRunningAni()) ) {
                SLog.d("", "running scroll ani ");
                return;
            }

            SLog.d("", "mp play!! mMPState = " + mMPState);

            mMediaPlayer = mp;

            // Looping follows the listener's settings, not mViEffectSetting. Only the value 1
            // loops; any other value, or a missing listener or settings, plays once.
            if (mListener != null && mListener.getViEffectSettinginfo() != null) {
                if (mListener.getViEffectSettinginfo().getBackgroundVideoRepeat() == 1) {
                    mp.setLooping(true);
                } else {
                    mp.setLooping(false);
                }
            } else {
                mp.setLooping(false);
            }

			mp.setScreenOnWhilePlaying(false);
			mp.seekTo(1);

            mp.start();
            // Once the video runs, the still image fades out over it; playBGFadeOut settles the
            // image alpha when that fade ends.
            playBGFadeOut();

            // Apart from setMPState, PLAY is set only here and in resume's seek-complete callback.
            mMPState = PLAY;

            if (mListener != null)
            {
                mListener.onPrepareComplete(mp);
            }
		}
	};
	
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		
		public boolean onError(MediaPlayer mp, int arg1, int arg2) {
	
			SLog.d("", "Error arg1 = " + arg1 + " arg2 = " + arg2);
			
			// Returning true reports the error as handled, so the player does not go on to call
			// the completion listener; mMPState is left unchanged.
			return true;
		}
	};

	/**
	 * Bound to the looper of the thread that constructs the controller. start() posts to it with a
	 * delay and startAfterFlick() without one. finish() sets it to null, after which neither start
	 * path posts anything.
	 */
	public Handler mMPHandler = new Handler (){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Clears any other queued start message, so several start calls in a row load the
			// video only once.
			mMPHandler.removeCallbacksAndMessages(null);
			if( mMPResUri == null ) {
				SLog.d("", "mp4 res uri null!!");
				return;
			}
            // A start that fires after the activity became invisible, or with no view, turns into
            // stop().
            if(mMPView != null && mIsVisibleActivity) {
                mMPView.setOnCompletionListener( mMPCompleteListener);
                mMPView.setOnPreparedListener(mMPPrepareListener);
                mMPView.setOnErrorListener(mErrorListener);

                // Setting the URI makes the VideoView prepare it, and playback continues in
                // mMPPrepareListener.
                mMPView.setVideoURI(mMPResUri);
                mMPView.requestFocus();
                // A transparent background lets the video show through the view.
                mMPView.setBackgroundColor(0x00000000);
            } else {
                stop();
            }
		}
	};

    /**
     * Callbacks the host implements. This class reads the background image view, the cube
     * animation flag and the settings through it, and reports fades and the prepare back.
     */
    public interface onMediaPlayerListener {

        public CubeViewController getCubeViewController();

        public void setBGVisibilityListener( boolean animStart );

        public void setBGAlphaListener( boolean isDim );

        public void notifyEndAnimation( int animPosition );

        public SettingsViEffect getViEffectSettinginfo();

        public ImageView getCurrentBGView();

        public void onPrepareComplete( MediaPlayer mediaPlayer );

        public boolean isConfigurationChanged();

        public boolean isCreateActivity() ;
    }

    /**
     * Fills every slot with an empty string, so getVideoUri returns null until getVideoRes has
     * run.
     */
    public MPController(Context context, SettingsViEffect viEffectSetting) {
		mContext = context;
        mViEffectSetting = viEffectSetting;

        for (int i = 0; i < MAX_BG_RES_SIZE; i++) {
            mWeatherVideoBGUri[i] = "";
        }
	 }

    public void setIsVisibleActivity(boolean isVisible) {
        this.mIsVisibleActivity = isVisible;
    }

    public void setOnMediaPlayerListener(onMediaPlayerListener listener) {
        mListener = listener;
    }

    public boolean isIsLoadCompletedRes() {
        return mIsLoadCompletedRes;
    }

    public void setIsLoadCompletedRes(boolean isLoadCompletedRes) {
        this.mIsLoadCompletedRes = isLoadCompletedRes;
    }

    /**
     * Looks up each name in mVideofileName as a raw resource of the app's own package. An id of 0
     * means no such resource and leaves that slot empty; any other id becomes an android.resource
     * URI. The lookup runs only while resources are not yet loaded and the background video
     * setting is 1. The loaded flag is set even when some names are missing.
     */
    public void getVideoRes() {
        if (!mIsLoadCompletedRes && mViEffectSetting.getBackgroundVideo() == 1) {
            SLog.d("", "get video res!!");
            int resId[] = new int[MAX_BG_RES_SIZE];
            for( int i = 0; i < MAX_BG_RES_SIZE; i++) {
                resId[i] = mContext.getResources().getIdentifier(mVideofileName[i], "raw", "com.sec.android.widgetapp.ap.hero.accuweather" );
                if( resId[i] == 0 ) {
                    mWeatherVideoBGUri[i] = "";
                    SLog.d("", "No such file, weather index = " + i);
                } else {
                    mWeatherVideoBGUri[i] = "android.resource://com.sec.android.widgetapp.ap.hero.accuweather/" + resId[i];
                }

            }
            mIsLoadCompletedRes = true;
        }
    }

	 public void setMPVideoView(VideoView vv){	            
		    mMPView = vv;
	 }

     public void setSetting(SettingsViEffect viEffectSetting) {
         this.mViEffectSetting = viEffectSetting;
     }

	 /**
	  * Resolves the icon number to a slot, picking the day or night variant by isDayTime, and
	  * stores the URI for the next start. For example, icon 12 at night gives slot 6, the
	  * weather_2nd_bg_rain_n resource if it exists, otherwise null. Icons 30 and 31 use slots 14
	  * and 15 whatever isDayTime says.
	  */
	 public void setUri( int iconNum , boolean isDayTime ){
            // Loads the slot table first, so a setUri that runs before any start still finds URIs
            // when video is enabled.
            getVideoRes();
			switch (iconNum) {
	            case  1:
	            case  2:
                    if( isDayTime )
                        mMPResUri = getVideoUri(2);
                    else
                        mMPResUri = getVideoUri(8);
                break;
	            case  3:
	            case  4:
	            case  5:
                case 32:
	                if( isDayTime )
	                    mMPResUri = getVideoUri(5);
	                else
	                    mMPResUri = getVideoUri(11);
                break;
	            case  6:
	            case  7:
                case  8:
	                if( isDayTime )
	                    mMPResUri = getVideoUri(3);
	                else
	                    mMPResUri = getVideoUri(9);
                break;

	            case 11:
                    if( isDayTime )
                        mMPResUri = getVideoUri(12);
                    else
                        mMPResUri = getVideoUri(13);
                break;
	            case 12:
	            case 13:
	            case 14:
                case 18:
	            case 29:
	            case 39:
	            case 40:
	                if( isDayTime )
	                    mMPResUri = getVideoUri(0);
	                else
	                    mMPResUri = getVideoUri(6);
                break;
	            case 15:
	            case 16:
	            case 17:
                case 41:
                case 42:
	                if( isDayTime )
	                    mMPResUri = getVideoUri(4);
	                else
	                    mMPResUri = getVideoUri(10);
                break;	           
	            case 19:
	            case 20:
	            case 21:
                case 22:
	            case 23:
	            case 24:
	            case 25:
	            case 26:
                case 43:
                case 44:
                    if( isDayTime )
	                    mMPResUri = getVideoUri(1);
	                else
	                    mMPResUri = getVideoUri(7);
                break;              
                case 30:
                    mMPResUri = getVideoUri(14);
                break;
                case 31:
                    mMPResUri = getVideoUri(15);
                break;
                // Icons 33 and 34 share slots 2 and 8 with icons 1 and 2.
                case 33:
                case 34:
                    if (isDayTime) {
                        mMPResUri = getVideoUri(2);
                    } else {
                        mMPResUri = getVideoUri(8);
                    }
                    break;
                case 35:
                case 36:
                case 37:
                    if (isDayTime) {
                        mMPResUri = getVideoUri(5);
                    } else {
                        mMPResUri = getVideoUri(11);
                    }
                    break;
                case 38:
                    if (isDayTime) {
                        mMPResUri = getVideoUri(3);
                    } else {
                        mMPResUri = getVideoUri(9);
                    }
                    break;
	            // Unlisted icon numbers, including negatives, fall back to slot 2 for day and
	            // night alike.
	            default:
	                mMPResUri = getVideoUri(2);
                break;      
 
			}
	 }

     /**
      * Returns null for an index above 15 or for an empty slot, so callers must handle a null URI;
      * the handler does this by not loading.
      */
     private Uri getVideoUri( int index ) {
         if( index > MAX_BG_RES_SIZE -1 )
             return null;
         if( !mWeatherVideoBGUri[index].equals("")  )
             return Uri.parse(mWeatherVideoBGUri[index]);

         return null;
     }

	 /**
	  * Fades the background image back in, but only when the fade-in setting is not 0 and the
	  * state is STOP_BY_FLICK. On start the image is made visible through the listener, and on end
	  * setBGAlphaListener(true) is sent.
	  */
	 public void playBGFadeIn() {
         if( mViEffectSetting.getFadeInAnimation() == 0 )
             return;
          SLog.d("", "BG Fade In mMPState = " + mMPState);
		  if (mMPState == STOP_BY_FLICK) {
			  Animation fadeimage = AnimationUtils.loadAnimation(mContext,R.anim.fade_in_alpha);
			  fadeimage.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						SLog.d("", "BG fade in animation start");
                        if (mListener != null)
                            mListener.setBGVisibilityListener(true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
                        mListener.setBGAlphaListener(true);
						SLog.d("", "BG fade in animation end");
					}
				});

                 if (mListener != null)
                    mListener.getCurrentBGView().startAnimation(fadeimage);
		  }
	  }
	
	/**
	 * Fades the still background image out after a 250 ms offset, and skips the call while a
	 * fade-out is already running.
	 */
	public void playBGFadeOut(){
        SLog.d("", "BG Fade Out mMPState = " + mMPState);

        if (mIsPlayingFadeOutAnim) {
            SLog.d("", "already running~");
        } else {
            // Clears any animation still on the image, so the new fade starts from its own first
            // frame.
            resetFirstFrameAnim();

            Animation fadeimage = AnimationUtils.loadAnimation( mContext, R.anim.fade_out_alpha);
            fadeimage.setStartOffset(250);
            fadeimage.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    SLog.d("", "BG fade out animation start");
                    mIsPlayingFadeOutAnim = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    SLog.d("", "BG fade out animation end MPState = " + mMPState + ", isplaying = " + isPlaying());
                    try {
                        mIsPlayingFadeOutAnim = false;

                        // The end result depends on whether the video is still running. true is
                        // passed when the state is not PLAY or the view is not playing, and false
                        // when both hold; for example, a stop during the fade gives true.
                        if ((mMPState != PLAY || !isPlaying())) {
                            mListener.setBGAlphaListener(true);
                        } else {
                            mListener.setBGAlphaListener(false);
                        }
                        mListener.notifyEndAnimation(FADE_OUT_ANIM);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        SLog.d("", "pFOA NPE");
                    }
                }
            });

            // With no listener there is no image view, so the animation is built but never started
            // and the flag stays false.
            if (mListener != null)
                mListener.getCurrentBGView().startAnimation(fadeimage);
        }
	 }
	 
	 /**
	  * Cancels the running animation on the current background image. A null listener is logged,
	  * and a null image view is caught.
	  */
	 public void resetFirstFrameAnim(){
         try {
             if (mListener == null) {
                 SLog.e("", "mL is null!!");
             } else {
                 mListener.getCurrentBGView().clearAnimation();
             }
         } catch(NullPointerException e) {
             e.printStackTrace();
			 SLog.d("", "rFFA NPE");
		 }
	}
	 
	 public int getMPState() {
		 return mMPState;
	 }

	 public void setMPState( int state ) {
		 mMPState = state;
	 }	
	 
	 /**
	  * Queues a video load after a delay: 100 ms after a configuration change, 800 ms while the
	  * activity is being created, and 400 ms otherwise. Nothing happens without a view, when the
	  * background video setting is 0, or in STOP_BY_FLICK or PLAY_AFTER_FLICK.
	  */
	 public void start() {
		if( mMPView != null && 
		   (mViEffectSetting == null || mViEffectSetting.getBackgroundVideo() != 0)) {

            if (mMPState == STOP_BY_FLICK || mMPState == PLAY_AFTER_FLICK ) {
                return;
            }

            // READY marks a load in flight. A stopByFlick or pause before the prepare changes it,
            // and so changes what onPrepared does.
            mMPState = READY;

            if (mMPHandler != null) {
                if (mListener.isConfigurationChanged()) {
                    SLog.d("", "weather mp start after 100");
                    mMPHandler.sendEmptyMessageDelayed(0, 100);
                } else if (mListener.isCreateActivity()) {
                    SLog.d("", "weather mp start after 800");
                    mMPHandler.sendEmptyMessageDelayed(0, 800);
                } else {
                    SLog.d("", "weather mp start after 400");
                    mMPHandler.sendEmptyMessageDelayed(0, 400);
                }
            } else {
			    SLog.d("", "handler null!!");
			}

		}
	 }

     /**
      * Loads the video at once after a flick. Unlike start(), it does not return in STOP_BY_FLICK,
      * which makes it the way out of that state. It returns without change while the cube view
      * animates.
      */
     public void startAfterFlick() {
         if( mMPView != null && (mViEffectSetting == null || mViEffectSetting.getBackgroundVideo() != 0)) {

             if( (mListener != null && mListener.getCubeViewController() != null && mListener.getCubeViewController().isRunningAni()) ) {
                 SLog.d("", "running scroll ani ");
                 return;
             }

             SLog.d("", "weather mp start by flick after 0 ");
             mMPState = READY;
             if (mMPHandler != null) {
                 mMPHandler.sendEmptyMessage(0);
             } else {
                 SLog.d("", "handler null!!");
             }

         }
     }
	 
	 /**
	  * Stops playback and restores the background image in one of three cases. With no view,
	  * setBGAlphaListener(true) is sent. With video disabled by setting, the image alpha is set to
	  * 1. Otherwise pending loads are dropped, playback is stopped and the alpha is set to 1.
	  * mMPState becomes STOP before the listener is touched, so it ends as STOP even when a null
	  * listener throws.
	  */
	 public void stop() {
         try {
             if (mMPView == null) {
                 mMPState = STOP;
                 if (mListener.getCurrentBGView() != null) {
                     resetFirstFrameAnim();
                     mListener.setBGAlphaListener(true);
                 }
             } else if (mViEffectSetting != null && (mViEffectSetting.getBackgroundVideo() == 0)) {
                 mMPState = STOP;
                 if (mListener.getCurrentBGView() != null) {
                     resetFirstFrameAnim();

                     mListener.getCurrentBGView().setAlpha( 1f);
                 }
             } else {
                 SLog.d("", "mp stop!!");
                 if (mMPHandler != null) {
                     mMPHandler.removeCallbacksAndMessages(null);
                 }

                 // Removing the prepared listener keeps a prepare already under way from starting
                 // playback after the stop.
                 mMPView.setOnPreparedListener(null);

                 mMPState = STOP;
                 mMPView.stopPlayback();
                 if (mListener.getCurrentBGView() != null) {
                     resetFirstFrameAnim();

                     mListener.getCurrentBGView().setAlpha( 1f);
                 }
             }
         } catch (NullPointerException e) {
             e.printStackTrace();
			 SLog.d("", "mp sT NPE");
		 }
	 }
	 
	 /**
	  * Works like stop() but sets STOP_BY_FLICK, which blocks start() and lets playBGFadeIn run,
	  * and leaves the image alpha alone. It does nothing without a view or with video disabled.
	  */
	 public void stopByFlick() {
        try {
            if( mMPView != null && (mViEffectSetting == null || mViEffectSetting.getBackgroundVideo() != 0)) {
                if( mMPHandler != null ) {
                    mMPHandler.removeCallbacksAndMessages(null);
                }

                mMPView.setOnPreparedListener(null);
                SLog.d("", "mp stop by flick!!");
                mMPState = STOP_BY_FLICK;
                mMPView.stopPlayback();
                if (mListener.getCurrentBGView() != null) {
                    resetFirstFrameAnim();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            SLog.d("", "mp sT NPE");
        }
	 }

     /**
      * Saves the position before pausing so resume() can seek back to it; PAUSE also tells a late
      * onPrepared not to play.
      */
     public void pause() {
         if( mMPView != null && (mViEffectSetting == null || mViEffectSetting.getBackgroundVideo() != 0)) {
             mCurrentPos = mMPView.getCurrentPosition();
             SLog.d("", "mp pause!! current pos = " + mCurrentPos );

             mMPState = PAUSE;
             mMPView.pause();
         }
     }

     public void resume() {
         // Acts only from PAUSE. Playback restarts in the seek-complete callback on the player
         // saved by onPrepared, so resume waits until the seek finishes. When no player was
         // saved, the video is loaded again through start().
         if( mMPView != null && (mViEffectSetting == null || mViEffectSetting.getBackgroundVideo() != 0) && mMPState == PAUSE) {
             if (mMediaPlayer == null) {
                 start();
                 return;
             }
             SLog.d("", "mp resume !!" );
             mMPView.seekTo(mCurrentPos);
             mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                 @Override
                 public void onSeekComplete(MediaPlayer mediaplayer) {
                     SLog.d("", "onSeekComplete !!" );
                     mMPView.start();
                     mMPState = PLAY;
                 }
             });
         }
     }
	 
	/**
	 * false without a view; otherwise the VideoView's own playing state, which can differ from
	 * mMPState.
	 */
	public boolean isPlaying() {
		if( mMPView == null)
			return false;
		else
			return mMPView.isPlaying();
	}
	
	public Handler getVideoHandler() {
		return mMPHandler;
	}
	
	/**
	 * Tears down after use. It stops playback, drops the handler so no queued or later start can
	 * load, clears the callbacks on the view and forgets the URI.
	 */
	public void finish() {	
		 stop();
		 
		 if(mMPHandler != null)
		 {
			mMPHandler.removeCallbacksAndMessages(null);
			mMPHandler = null;
		 }
		 
		 if( mMPCompleteListener != null)
			 mMPCompleteListener = null;
		 
		 if( mMPPrepareListener != null ) 
			 mMPPrepareListener = null;
		 
		 if( mMPCompleteListener != null ) 
			 mMPCompleteListener = null;
		
		 if(  mMPView != null)
		 {
			 mMPView.setOnCompletionListener(null);
			 mMPView.setOnPreparedListener(null);
			 mMPView.setOnErrorListener(null);
			 mMPView.clearFocus();
			 mMPView.destroyDrawingCache();			 
		 }
		 
		 if(mMPResUri != null)
			 mMPResUri = null;
	 }		
}
