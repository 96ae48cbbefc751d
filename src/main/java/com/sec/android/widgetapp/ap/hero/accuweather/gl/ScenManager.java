/*
 * Builds and maintains every drawable object of the GL weather widget scene: one CityWeather per
 * saved city with cached background textures, condition and time text textures drawn from an
 * inflated Android layout into bitmaps, animated icon pieces, weather effect panels and particles.
 * setWidgetSizeInfo and getRes load a size-specific float constant table, shared by reference with
 * the renderer and the animation, texture and snow managers; init then sets matrices and empties
 * the texture caches. preparePanels, updatePanels or updatePanelsToResize rebuild the cities and,
 * through prepareAinmationPanels, the effects of the selected city before animations start. Sensor
 * events then move clouds, grow flares or shake snow, and onStop frees all GL resources.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.gl;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.surfacewidget.gl.GLUtil;
import com.samsung.surfacewidget.gl.Vector3;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockData;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.gl.objects.CityWeather;
import com.sec.android.widgetapp.ap.hero.accuweather.gl.objects.DisplayInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.gl.objects.EffectObject;
import com.sec.android.widgetapp.ap.hero.accuweather.gl.objects.ParticleObject;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * Object for the handling CityWeather object.
 * 
 */
public class ScenManager {
    private Context mContext = null;
    private WeatherRenderer mRenderer = null;
    private WeatherClockData mWeatherClockData = null;
    /**
     * True once an activity has been launched from the widget; onPause only pauses texture work
     * and resets animations when it is set, and onResume uses it to choose between a full panel
     * rebuild and a time update before clearing it.
     */
    private boolean mStartActivity = false;

    /**
     * Cities fetched from WeatherClockData by each panel rebuild; entry i matches mCityWeathers
     * entry i, so the per-city update methods only run when both lists have the same size.
     */
    private ArrayList<DetailWeatherInfo> mCityList; //request list

    /**
     * Full-surface overlay objects built once by createInnerLine and freed by clearInnerLine; both
     * are placed at the depth given by constant 111.
     */
    private CityWeather mInnerLine = null;
    private CityWeather mShadowLine = null;
    /**
     * Index of the shown city in both mCityWeathers and mCityList; rebuilds clamp it to the last
     * entry, so index 4 with three cities becomes 2.
     */
    private int mCityIndex = 0;
    /**
     * Previously shown city index, -1 when there is none; every panel rebuild resets it to -1.
     */
    private int mCityPreIndex = -1;
    /**
     * Animation type of the effects currently built: 1 rain, 2 snow, 4 sunny, 8 cloudy, 16
     * thunder, 32 sunny with clouds, or 0 for none. It decides which sensor handling runs and
     * whether effect animation is started.
     */
    private int mEffectAinmType = 0;
    /**
     * One scene object per city in mCityList, or a single placeholder named "empty city" when the
     * list is empty; every panel rebuild clears the whole list and fills it again.
     */
    private LinkedList<CityWeather> mCityWeathers = new LinkedList<CityWeather>(); //our weather info
    /**
     * Effect panels of the current animation type, kept in a fixed order that the sensor code
     * depends on: sunny keeps its two flares at indices 2 and 3, and both cloudy types keep three
     * shadows followed by three clouds.
     */
    private LinkedList<EffectObject> mEffects = new LinkedList<EffectObject>();
    /**
     * Particles of the current effect: 16 lens flare particles for sunny, 60 snow particles for
     * snow; the seeding methods index them directly, so the list must already hold that many
     * entries.
     */
    private List<ParticleObject> mParticle = new ArrayList<ParticleObject>();
    /**
     * Icon piece objects of the shown city; builders append to it, so clearAllEffectObj must empty
     * it before a new icon is built.
     */
    private LinkedList<EffectObject> mIcon = new LinkedList<EffectObject>();
    /**
     * Texture ids kept across rebuilds, -1 meaning no texture; thunder fills all 18 effect slots
     * and the sunny icon uses 9 of the 10 icon slots.
     */
    private int mTexId_Effect[] = new int[18];
    private int mTexId_Icon[] = new int[10];

    /**
     * Set when the panels must be rebuilt; while it is true onSensorChanged ignores events, so
     * effects are not moved while they are about to be replaced, and updatePanels clears it at its
     * end.
     */
    private boolean NeedUpdatePanel = false;
    /**
     * Negated horizontal sunlight tilt from the last in-range sensor event; positive values count
     * as a tilt to the right in the flare logic, and onPause resets it to 0.
     */
    private float mSensorDirection = 0.0f;
    /**
     * City index captured by setNeedUpdatePanel so updatePanels can restore the selection; -1
     * makes updatePanels look up the saved location instead, and onPause resets it to -1 after an
     * activity was started.
     */
    private int mLastSelectLocation = -1;
    /**
     * String resource of the message shown over the conditions, -1 for none; mShowMsgIndex holds
     * the city shown when the message was set, and hideMsg only clears the message while that city
     * is still shown.
     */
    private int mMsgRes = -1;
    private int mShowMsgIndex = 0;

    /**
     * Animation flags: mIsAnimating is raised by shake handling and setIsAnimating,
     * mIsClearingSnow marks a running snow clear, and isAnimating combines the two animation flags
     * with the lens flare state.
     */
    boolean mIsClearingSnow = false;
    boolean mIsAnimating = false;
    boolean mIsRefreshAnimating = false; 

    /**
     * Refresh and progress textures shared by all cities, -1 when not loaded; mRefreshWidth and
     * mRefreshHeight keep the refresh bitmap size in pixels for calcRefreshScaleAndOffset.
     */
    private int mRefreshTextureId = -1;
    private int mProgressTextureId = -1;
    private int mRefreshWidth = 0;
    private int mRefreshHeight = 0;

    /**
     * Pixel size of the bitmaps drawn from the conditions layout, read from dimension resources in
     * setWidgetSizeInfo; it stays 0 until that call.
     */
    private int mConditionLayerWidth = 0;
    private int mConditionLayerHeight = 0;

    /**
     * Caches from a weather index, 0 to 11 as produced by getWeatherIdxByAniType, to a GL texture
     * id, -1 meaning not loaded; cities mapping to the same index share one texture, and
     * clearBGTextureMap deletes them and resets entries to -1.
     */
    private HashMap<Integer, Integer> mNormalBGTexIDMap = null;
    private HashMap<Integer, Integer> mNormalBG2TexIDMap = null;
    private HashMap<Integer, Integer> mBlurBGTexIDMap = null;
    private HashMap<Integer, Integer> mNightEffectTexIDMap = null;
    /**
     * Day or night state per city location at its last build; updateCityAniInfo compares against
     * it to detect a flip, and the cloudy effect builders read the shown city's entry, so it must
     * be filled before they run.
     */
    private HashMap<String, Boolean> mCityDayOrNight = new HashMap<String, Boolean>();

    private SettingsInfoForMain mSetting;
    private LayoutInflater mInflater;
    private ViewGroup mCityConditionsLayout;

    private AnimationManager mAnimationManager;
    private TextureManager mTextureManager;
    private PhysicsSnowManager mPhysicsSnowManager;
    /**
     * Scratch results of buildTimeMap for the most recent time zone; makeTimeAndDate copies them
     * into a CityWeather right after building them.
     */
    private String mTimeText = null;
    private String mDateText = null;
    private String mAmPmText = null;
    /**
     * Shake detection keeps the last NUMSAMPLE acceleration magnitudes in a ring buffer; a shake
     * starts when all ten lie outside MIN_MAGNITUDE to MAX_MAGNITUDE and ends when all ten lie
     * inside.
     */
    private boolean mIsshake = false;
    private int mShakeCnt = 0;
    private static final int NUMSAMPLE = 10;
    private static final float MAX_MAGNITUDE = 12.8f;
    private static final float MIN_MAGNITUDE = 6.8f;
    private float mArrayMagnitude[];
    /**
     * Typeface for the AM/PM text, loaded from the app assets in the constructor and set to null
     * by the clear methods.
     */
    private Typeface mtfTimeAMPMFont = null;
    /**
     * Resource switch that makes onSensorChanged track stillness with sensorDirty and stop
     * animating once the device has been still.
     */
    private boolean mSensorDdirty = false;

    /** sensor acc calc **/
    private static final float STANDARD_GRAVITY = 9.8f;
    private static final float ACCELERATION_TOLERANCE = 3.0f;

    /**
     * Size-specific float table parsed from a string array resource; the same array reference is
     * handed to the renderer and all managers, so an index such as 1 and 2 for background scale or
     * 9 for background depth means the same value everywhere.
     */
    private float[] mGLConstants = null;

    /**
     * Set by updateCityAniInfo when the shown city switches between day and night, consumed and
     * cleared by animateAfterUpdateAniInfo.
     */
    private boolean mDayOrNightChanged = false;
    /**
     * Size class derived from the widget span: 0 for 4x2, 1 for 4x3, 3 for 5x2 and 4 for 5x3.
     */
    private int mWidgetSizeType = 0;

    /**
     * Orders particles by ascending z, so the farthest particle, with the most negative z, comes
     * first; z -900 sorts before z -10, and equal z compares as 0.
     */
    static final Comparator<ParticleObject> mComparator = new Comparator<ParticleObject>() {
        @Override
        public int compare(ParticleObject p1, ParticleObject p2) {
            return p1.z < p2.z ? -1 : p1.z > p2.z ? 1 : 0;
        }
    };

    /**
     * Resource arrays obtained in getRes for the current size class and read by position, for
     * example thunder uses positions 0 to 17 and snow positions 0 to 4.
     */
    TypedArray imgs_normal_BG = null;
    TypedArray imgs_blur_BG = null;
    TypedArray imgs_effect_Sunny = null;
    TypedArray imgs_effect_Rain = null;
    TypedArray imgs_effect_Cloudy = null;
    TypedArray imgs_effect_Cloudy_night = null;
    TypedArray imgs_effect_Sunny_Cloudy = null;
    TypedArray imgs_effect_Sunny_Cloudy_night = null;
    TypedArray imgs_effect_Snow = null;
    TypedArray imgs_effect_Thunder = null;

    /**
     * redrawPanel is a plain flag with a getter and setter; isShowIconAni is never changed in this
     * class, so icon animation is always built and started and the static weather icon view stays
     * invisible.
     */
    private boolean redrawPanel = false;
    private boolean isShowIconAni = true;

    /**
     * Reads the main settings, inflates the conditions layout and creates the three managers,
     * which receive this object so they can read its state; GL work waits for setWidgetSizeInfo
     * and init.
     */
    public ScenManager(Context context, WeatherRenderer renderer, WeatherClockData weatherClockData) {
        mContext = context;
        mRenderer = renderer;
        mWeatherClockData = weatherClockData;
        mSetting = DBHelper.getSettingsForMain(mContext);

        // The string is the standard system service name of the layout inflater.
        mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
        mCityConditionsLayout = (ViewGroup)mInflater.inflate(R.layout.city_conditions, null);

        mAnimationManager = new AnimationManager(this, mContext, mRenderer);
        mTextureManager = new TextureManager(this, mContext, mRenderer);
        mPhysicsSnowManager = new PhysicsSnowManager();

        mtfTimeAMPMFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/HELVNL.TTF");
        mSensorDdirty = mContext.getResources().getBoolean(R.bool.widget_sensor_dirty_mode);
        mArrayMagnitude = new float[NUMSAMPLE];
    }

    public int getConditionLayerWidth() {
        return mConditionLayerWidth;
    }

    public int getConditionLayerHeight() {
        return mConditionLayerHeight;
    }

    public void setIsAnimating(boolean isAnimating) {
        mIsAnimating = isAnimating;
    }

    /**
     * Feeds isAnimating; onStop clears it together with mIsAnimating.
     */
    public void setIsRefreshAnimating(boolean isAnimating) {
        mIsRefreshAnimating = isAnimating;
    }

    public boolean getIsRefreshAnimating() {
        return mIsRefreshAnimating;
    }

    @SuppressWarnings("unused")
    private Typeface loadSystemTypeFaces(String pakageName, String file) {
        Context sysContext = null;
        try {
            sysContext = mContext.createPackageContext(pakageName,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
        }

        AssetManager assetManager = sysContext.getAssets();
        return Typeface.createFromAsset(assetManager, file);
    }

    public void initGLConstants(String[] constList) {
        // Parses each string with Float.parseFloat, which throws NumberFormatException on a bad
        // entry. The array is allocated only on the first call, so later calls fill exactly as
        // many entries as the first list had; both size-class lists are expected to have the same
        // length.
        SLog.d("", "init GLConstants!!! ");
        if (mGLConstants == null)
            mGLConstants = new float[constList.length];

        for (int i = 0; i < mGLConstants.length; i++) {
            mGLConstants[i] = Float.parseFloat(constList[i]);
        }
    }

    public float[] getGLConstants() {
        return mGLConstants;
    }

    public CityWeather getInnerLine() {
        return mInnerLine;
    }
    public CityWeather getShadowLine() {
        return mShadowLine;
    }

    //Create inner line & shadow line
    public void createInnerLine() {

        // Returns early when both overlays already hold textures, so repeated rebuilds keep them;
        // clearInnerLine must run first to force a new render, for example after a resize.
        if (mInnerLine != null && mInnerLine.getBackgroundTexture() != -1 && mShadowLine != null
                && mShadowLine.getBackgroundTexture() != -1) {
            return;
        }

        // Both overlays are drawn at the conditions layer size, so setWidgetSizeInfo must have run
        // before; Bitmap.createBitmap throws on a zero size.
        int textWidth = mConditionLayerWidth;
        int textHeight = mConditionLayerHeight;

        // A fresh inflation local to this method is used, so the shared conditions layout keeps
        // its state; the shadow view is hidden for the first render.
        ViewGroup mCityConditionsLayout = (ViewGroup) mInflater.inflate(R.layout.city_conditions_inner_line, null);
        LinearLayout layout = (LinearLayout)mCityConditionsLayout.findViewById(R.id.innerlineLayout);
        ImageView shadow = (ImageView)mCityConditionsLayout.findViewById(R.id.shadowline);
        shadow.setVisibility(View.GONE);

        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams)layout.getLayoutParams();
        pa.width = textWidth;
        pa.height = textHeight;
        layout.setLayoutParams(pa);

        mCityConditionsLayout.measure(textWidth, textHeight);
        mCityConditionsLayout.layout(0, 0, textWidth, textHeight);

        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Clearing to transparent first leaves every pixel the layout does not paint see-through
        // in the texture.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCityConditionsLayout.draw(canvas);
        int texID = TextureManager.loadTexture(bitmap, true);

        // The inner line covers the whole surface and is scaled and moved by constants 112 to 114.
        mInnerLine = new CityWeather("Inner Line");
        mInnerLine.resetBackgroundDisplayInfo();
        mInnerLine.resetAlphas();
        mInnerLine.setBackgroundTexture(texID);
        mInnerLine.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        mInnerLine.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());
        mInnerLine.getDisplayInfos().getBackgroundInfo().alpha = 1.0f;
        mInnerLine.getDisplayInfos().getBackgroundInfo().scaleX = mGLConstants[112];
        mInnerLine.getDisplayInfos().getBackgroundInfo().scaleY = mGLConstants[113];
        mInnerLine.getDisplayInfos().getBackgroundInfo().offsetY = mGLConstants[114];

        mInnerLine.getDisplayInfos().setZ(mGLConstants[111]);

        // The same layout is drawn a second time with the line hidden and the shadow shown, sized
        // to the layer width and to the pixel height of the shadow drawable, read from its bounds
        // only.
        layout.setVisibility(View.GONE);
        shadow.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams pa1 = (LinearLayout.LayoutParams)shadow.getLayoutParams();

        BitmapFactory.Options option = Util.getBitmapOptions(mContext, R.drawable.widget_shadow);

        pa1.width = textWidth;
        pa1.height = option.outHeight;

        shadow.setLayoutParams(pa1);
        mCityConditionsLayout.measure(textWidth, pa1.height);
        mCityConditionsLayout.layout(0, 0, textWidth, pa1.height);

        bitmap = Bitmap.createBitmap(textWidth, pa1.height, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCityConditionsLayout.draw(canvas1);
        texID = TextureManager.loadTexture(bitmap, true);

        // Shadow height as a share of the surface height, for example a 24 px shadow on a 480 px
        // surface gives 0.05, so the shadow keeps its pixel height at any surface size.
        float mScaleY = (float)pa1.height / (float)mRenderer.getSurfaceHeight();

        mShadowLine = new CityWeather("shadow ");
        mShadowLine.resetBackgroundDisplayInfo();
        mShadowLine.resetAlphas();
        mShadowLine.setBackgroundTexture(texID);
        mShadowLine.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        mShadowLine.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());
        // The shadow is drawn at 60 % opacity and placed by constant 115 instead of the inner line
        // offset.
        mShadowLine.getDisplayInfos().getBackgroundInfo().alpha = 0.6f;
        mShadowLine.getDisplayInfos().getBackgroundInfo().scaleX = mGLConstants[112];
        mShadowLine.getDisplayInfos().getBackgroundInfo().scaleY = mScaleY;
        mShadowLine.getDisplayInfos().getBackgroundInfo().offsetY = mGLConstants[115];

        mShadowLine.getDisplayInfos().setZ(mGLConstants[111]);
    }

    private void clearInnerLine() {
        // Deletes both overlay textures and drops the objects, so the next createInnerLine renders
        // them again at the current layer size.
        if (mInnerLine != null) {
            if (mInnerLine.getBackgroundTexture() != -1) {
                int textureId[] = new int[] {
                    mInnerLine.getBackgroundTexture()
                };
                GLES20.glDeleteTextures(1, textureId, 0);
                mInnerLine.setBackgroundTexture(-1);
            }
            mInnerLine = null;
        }

        if (mShadowLine != null) {
            if (mShadowLine.getBackgroundTexture() != -1) {
                int textureId[] = new int[] {
                    mShadowLine.getBackgroundTexture()
                };
                GLES20.glDeleteTextures(1, textureId, 0);
                mShadowLine.setBackgroundTexture(-1);
            }
            mShadowLine = null;
        }
    }

    //Set Widget Gl Constants
    public void setWidgetSizeInfo(int width, int height, int webliteSpanX, int webliteSpanY) {
        // Only the four listed spans change the size class; any other span keeps the previous
        // type, and type 2 is never chosen.
        if (webliteSpanX == 4 && webliteSpanY == 2) {
            mWidgetSizeType = 0;
        } else if (webliteSpanX == 4 && webliteSpanY == 3) {
            mWidgetSizeType = 1;
        } else if (webliteSpanX == 5 && webliteSpanY == 2) {
            mWidgetSizeType = 3;
        } else if (webliteSpanX == 5 && webliteSpanY == 3) {
            mWidgetSizeType = 4;
        }
        // Order matters: getRes loads the constants, then the conditions layout is inflated again
        // and the layer size is read from dimensions.
        getRes(mWidgetSizeType);
        setConditionLayout();
        mConditionLayerWidth = (int) mContext.getResources().getDimension(R.dimen.width_80);
        mConditionLayerHeight = (int)(mContext.getResources().getDimension(R.dimen.height_80));

        SLog.d("", ", ConditionLayerWidth = " + mConditionLayerWidth + ", ConditionLayerHeight = " + mConditionLayerHeight);
    }

    public int getWidgetSizeType() {
        return mWidgetSizeType;
    }

    //widgetSizeType
    public void getRes(int widgetSizeType) {
        // Types 0 and 3 load the landscape-style constant and background lists and types 1 and 4
        // the other ones; the effect arrays are the same for both groups. Any other type leaves
        // constants and arrays untouched but still hands them on.
        SLog.d("", "Resource clear and load!!");
        switch (widgetSizeType) {

            case 0:
            case 3:
                recycleTypedArrays();
                initGLConstants(mContext.getResources().getStringArray(R.array.gl_constants_ls));
                imgs_normal_BG = mContext.getResources().obtainTypedArray(R.array.drawble_normal_bg_ls);
                imgs_blur_BG = mContext.getResources().obtainTypedArray(R.array.drawble_blur_bg_ls);
                imgs_effect_Sunny = mContext.getResources().obtainTypedArray(R.array.drawble_effect_sunny);
                imgs_effect_Rain = mContext.getResources().obtainTypedArray(R.array.drawble_effect_rain);
                imgs_effect_Cloudy = mContext.getResources().obtainTypedArray(R.array.drawble_effect_cloudy);
                imgs_effect_Cloudy_night = mContext.getResources().obtainTypedArray(R.array.drawble_effect_cloudy_night);
                imgs_effect_Sunny_Cloudy = mContext.getResources().obtainTypedArray(R.array.drawble_effect_sunnycloudy);
                imgs_effect_Sunny_Cloudy_night = mContext.getResources().obtainTypedArray(R.array.drawble_effect_sunnycloudy_night);
                imgs_effect_Snow = mContext.getResources().obtainTypedArray(R.array.drawble_effect_snow);
                imgs_effect_Thunder = mContext.getResources().obtainTypedArray(R.array.drawble_effect_thunder);
                break;
            case 1:
            case 4:
                recycleTypedArrays();
                initGLConstants(mContext.getResources().getStringArray(R.array.gl_constants_ms));
                imgs_normal_BG = mContext.getResources().obtainTypedArray(R.array.drawble_normal_bg_ms);
                imgs_blur_BG = mContext.getResources().obtainTypedArray(R.array.drawble_blur_bg_ms);
                imgs_effect_Sunny = mContext.getResources().obtainTypedArray(R.array.drawble_effect_sunny);
                imgs_effect_Rain = mContext.getResources().obtainTypedArray(R.array.drawble_effect_rain);
                imgs_effect_Cloudy = mContext.getResources().obtainTypedArray(R.array.drawble_effect_cloudy);
                imgs_effect_Cloudy_night = mContext.getResources().obtainTypedArray(R.array.drawble_effect_cloudy_night);
                imgs_effect_Sunny_Cloudy = mContext.getResources().obtainTypedArray(R.array.drawble_effect_sunnycloudy);
                imgs_effect_Sunny_Cloudy_night = mContext.getResources().obtainTypedArray(R.array.drawble_effect_sunnycloudy_night);
                imgs_effect_Snow = mContext.getResources().obtainTypedArray(R.array.drawble_effect_snow);
                imgs_effect_Thunder = mContext.getResources().obtainTypedArray(R.array.drawble_effect_thunder);
                break;
            default:
                break;
        }
        // The same array reference goes to all four users, so a later initGLConstants call updates
        // all of them in place.
        mRenderer.setGLConstants(mGLConstants);
        mAnimationManager.setGLConstants(mGLConstants);
        mPhysicsSnowManager.setGLConstants(mGLConstants);
        mTextureManager.setGLConstants(mGLConstants);
    }

    private void recycleTypedArrays() {
        TypedArray[] arrays = {
                imgs_normal_BG, imgs_blur_BG, imgs_effect_Sunny, imgs_effect_Rain, imgs_effect_Cloudy,
                imgs_effect_Cloudy_night, imgs_effect_Sunny_Cloudy, imgs_effect_Sunny_Cloudy_night,
                imgs_effect_Snow, imgs_effect_Thunder
        };
        for (TypedArray array : arrays) {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public void setConditionLayout() {
        // Replaces the shared conditions layout with a fresh inflation, dropping visibility states
        // set by earlier renders.
        int idx = R.layout.city_conditions;

        mCityConditionsLayout = (ViewGroup)mInflater.inflate(idx, null);
    }

    public void init(int width, int height, int spanX, int spanY, Vector3 camera, boolean onSizeChanged) {
        // Prepares a new surface: snow physics and camera first, then every texture slot and cache
        // is reset to -1 without deleting GL textures. onSizeChanged keeps the current city
        // selection.
        SLog.d("", "init : width = " + width + ", height = " + height + ", spanX = " + spanX + ", spanY = " + spanY + ", oSC" + onSizeChanged);

        mPhysicsSnowManager.init(mContext, width, height);

        // Perspective with a 45 degree field of view and clip planes scaled by the width; for
        // width 720 the near plane is 432 and the far plane 10800.
        mTextureManager.getProjectionMatrix().mData = GLUtil.calcPerspectiveMatrix(45.0f, (float) width
                / (float) height, 0.6f * width, 15.0f * width);
        // View and view-rotate matrices start identical; the animation manager receives the rotate
        // matrix.
        mTextureManager.getViewMatrix().mData = GLUtil.calcCameraMatrix(camera.x, camera.y,
                camera.z);
        mTextureManager.getViewRotateMatrix().mData = GLUtil.calcCameraMatrix(camera.x,
                camera.y, camera.z);

        long t = System.currentTimeMillis();
        // Zero marks the icon scale and offset as not computed, so prepareIconPanels recomputes
        // them for the new surface.
        mIconOffsetX = 0.0f;
        mIconOffsetY = 0.0f;
        mIconScaleX = 0.0f;
        mIconScaleY = 0.0f;

        // create & initialize shaders
        mTextureManager.initShader();
        SLog.d("", "init shaders: " + (System.currentTimeMillis() - t));

        // create & initialize objects
        t = System.currentTimeMillis();
        mAnimationManager.init(mTextureManager.getViewRotateMatrix());
        // A plain init starts at the first city with no previous one; a size change keeps both
        // indices.
        if (onSizeChanged == false) {
            mCityIndex = 0;
            mCityPreIndex = -1;
        }
        for (int i = 0; i < mTexId_Effect.length; i++) {
            mTexId_Effect[i] = -1;
        }
        for (int i = 0; i < mTexId_Icon.length; i++) {
            mTexId_Icon[i] = -1;
        }

        // clearTextureMap only drops the old maps; the new maps get a -1 entry for every weather
        // index so makeBGTexture can test entries without null checks.
        clearTextureMap();

        mNormalBGTexIDMap = new HashMap<Integer, Integer>();
        mNormalBG2TexIDMap = new HashMap<Integer, Integer>();
        mBlurBGTexIDMap = new HashMap<Integer, Integer>();
        mNightEffectTexIDMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < glConstants.WEATHER_IDX.length; i++) {
            mNormalBGTexIDMap.put(glConstants.WEATHER_IDX[i], -1);
            mNormalBG2TexIDMap.put(glConstants.WEATHER_IDX[i], -1);
            mBlurBGTexIDMap.put(glConstants.WEATHER_IDX[i], -1);
            mNightEffectTexIDMap.put(glConstants.WEATHER_IDX[i], -1);
        }

        SLog.d("", "load data: " + (System.currentTimeMillis() - t));
    }

    public ArrayList<DetailWeatherInfo> getCityList() {
        return mCityList;
    }

    public int getCityIndex() {
        return mCityIndex;
    }

    public void setCityIndex(int cityIndex) {
        mCityIndex = cityIndex;
    }

    public int getCityPreIndex() {
        return mCityPreIndex;
    }

    public void setCityPreIndex(int cityIndex) {
        mCityPreIndex = cityIndex;
    }

    public int getEffectAinmType() {
        return mEffectAinmType;
    }

    public void setEffectAinmType(int aniType) {
        mEffectAinmType = aniType;
    }

    public LinkedList<CityWeather> getCityWeathers() {
        return mCityWeathers;
    }

    public void setCityWeathers(LinkedList<CityWeather> cityWeathers) {
        mCityWeathers = cityWeathers;
    }

    public LinkedList<EffectObject> getEffects() {
        return mEffects;
    }

    public LinkedList<EffectObject> getEffects_Icon() {
        return mIcon;
    }

    public int[] getTexId_Effect() {
        return mTexId_Effect;
    }

    public int[] getTexId_Icon() {
        return mTexId_Icon;
    }

    public void setTexId_Effect(int[] texId) {
        mTexId_Effect = texId;
    }

    public boolean isNeedUpdatePanel() {
        return NeedUpdatePanel;
    }

    public void setNeedUpdatePanel(boolean isNeedUpdatePanel) {
        // Captures the shown city so the following updatePanels restores it instead of looking up
        // the saved location.
        mLastSelectLocation = mCityIndex;
        NeedUpdatePanel = isNeedUpdatePanel;
    }

    public boolean isRedrawPanel() {
        return redrawPanel;
    }

    public void setRedrawPanel(boolean bRedraw) {
        redrawPanel = bRedraw;
    }

    public boolean isStartActivity() {
        return mStartActivity;
    }

    public void setStartActivity(boolean isStartActivity) {
        mStartActivity = isStartActivity;
    }

    public List<ParticleObject> getParticle() {
        return mParticle;
    }

    public void setParticle(List<ParticleObject> particle) {
        mParticle = particle;
    }

    public AnimationManager getAnimationManager() {
        return mAnimationManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public PhysicsSnowManager getPhysicsSnowManager() {
        return mPhysicsSnowManager;
    }

    public WeatherClockData getWeatherClockData() {
        return mWeatherClockData;
    }

    public float getSensorDirection() {
        return mSensorDirection;
    }

    public SettingsInfoForMain getSetting() {
        return mSetting;
    }

    public boolean isClearingSnow() {
        return mIsClearingSnow;
    }

    public void setClearingSnow(boolean aniType) {
        mIsClearingSnow = aniType;
    }

    public boolean isValidTexure(int texId) {
        // Asks the current GL context whether the id names a texture, so it must run on the GL
        // thread with a context bound.
        return GLES20.glIsTexture(texId);
    }

    private CityWeather createCityWeather() {
        // Placeholder shown when no city exists: device time zone, the add-city message as error
        // text and empty temperatures. The name "empty city" is what makeTimeAndDate and
        // updateCityConditionsView test for.
        CityWeather cw = new CityWeather("empty city");

        TimeZone tz = TimeZone.getDefault();

        String str = mContext.getResources().getString(R.string.add_city_message);
        cw.getConditions().setErrorMsg(str);
        cw.getConditions().setTimeZone(tz.getID());
        cw.getConditions().setSummertime(0);
        makeTimeAndDate(cw);
        cw.getConditions().setTemperature("");
        cw.getConditions().setHiLowTemperature("");
        cw.getConditions().setTempScale(0);

        // Icon number -1 with day set picks the default background pair; only the normal image is
        // loaded, and it is stored under weather index 2, the day sunny index, so
        // clearBGTextureMap frees it.
        int[] imageID = Util.getBackgrondImage(-1, true, this.imgs_normal_BG, this.imgs_blur_BG);

        //Load Normal bitmap !!!
        Bitmap bitmap = TextureManager.loadBitmap(mContext, imageID[0]);
        int texId = TextureManager.loadTexture(bitmap, true);
        cw.setBackgroundTexture(texId);
        bitmap.recycle();
        mNormalBGTexIDMap.put(2, texId);

        cw.resetBackgroundDisplayInfo();
        cw.getDisplayInfos().setZ(mGLConstants[9]);
        cw.getDisplayInfos().getBackgroundInfo().scaleX = mGLConstants[1];
        cw.getDisplayInfos().getBackgroundInfo().scaleY = mGLConstants[2];
        // Texture offset 0.05 and scale 0.9 crop 5 % from each edge, since 0.05 + 0.9 + 0.05 = 1;
        // real cities get the same crop.
        cw.getDisplayInfos().getBackgroundInfo().texOffsetX = 0.05f;
        cw.getDisplayInfos().getBackgroundInfo().texOffsetY = 0.05f;
        cw.getDisplayInfos().getBackgroundInfo().texScaleX  = 0.9f;
        cw.getDisplayInfos().getBackgroundInfo().texScaleY  = 0.9f;
        cw.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        cw.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());
        
        // The placeholder gets its text textures at once because the rebuild methods do not render
        // them for it later.
        updateConditionsTextTexture(cw);

        return cw;
    }

    public boolean getIsShowIconAni() {
        return isShowIconAni;
    }

    private CityWeather createCityWeather(DetailWeatherInfo cityInfo) {
        // Builds a city's scene object from its weather data; text textures are not rendered here,
        // the rebuild methods render them for the shown city only.
        CityWeather cw = new CityWeather(cityInfo.getCityName());

        Bitmap bitmap = null;

        // A missing zone id falls back to the device zone; the zone then decides day or night
        // against the sunrise and sunset times.
        TimeZone tz = null;
        if (cityInfo.getTodayWeatherInfo().getTimeZone() != null) {
            tz = TimeZone.getTimeZone(cityInfo.getTodayWeatherInfo().getTimeZone());
        } else {
            tz = TimeZone.getDefault();
        }

        boolean isDay = Util.isDay(tz, cityInfo.getTodayWeatherInfo().getSunRiseTime(), cityInfo
                .getTodayWeatherInfo().getSunSetTime());
        int iconNum = cityInfo.getTodayWeatherInfo().getIconNum();
        if (cityInfo.getLocation().equals("cityId:current")) {
            SLog.d("", "createCityWeather : current L = " + cityInfo.getRealLocation() + ", iconNum = " + iconNum
                    + ", isDay = " + isDay);
        } else {
            SLog.d("", "createCityWeather : L = " + cityInfo.getLocation() + ", iconNum = " + iconNum + ", isDay = "
                    + isDay);
        }

        // Entry 0 of the returned pair is the normal background resource and entry 1 the blurred
        // one.
        int[] imageID = Util.getBackgrondImage(iconNum, isDay, this.imgs_normal_BG, this.imgs_blur_BG);
        cw.setResId(imageID[0]); // normal background image resource id

        // This animation type respects the user's effect settings, so it is 0 when the matching
        // effect is switched off.
        cw.setAnimationType(checkAnimationType(iconNum, isDay, false));

        cw.setLocation(cityInfo.getLocation());
        // Recording the state lets updateCityAniInfo detect a later day/night flip for this
        // location.
        mCityDayOrNight.put(cityInfo.getLocation(), isDay);

        cw.getConditions().setTimeZone(tz.getID());
        makeTimeAndDate(cw);

        // The daylight saving flag is only copied when the clock data says DST should be shown;
        // otherwise 0 hides the DST icon.
        if (mWeatherClockData.ismIsShownDst() == true)
            cw.getConditions().setSummertime(Integer.valueOf(cityInfo.getTodayWeatherInfo().getSummerTime()));
        else
            cw.getConditions().setSummertime(0);

        cw.getConditions().setIconId(Util.setTodayWeatherIcon(iconNum, 0));

        // The temperature is converted from the scale of the data to the scale chosen in settings,
        // and that scale is stored for the C or F icon.
        int currentTemp = Util.convertTemp(cityInfo.getTodayWeatherInfo().getTempScale(),
                mSetting.getTempScaleSetting(),
                cityInfo.getTodayWeatherInfo().getCurrentTemp());

        cw.getConditions().setTemperature(String.valueOf(currentTemp));
        cw.getConditions().setTempScale(mSetting.getTempScaleSetting());

        //Update date
        cw.getConditions().setUpdateDate(cityInfo.getTodayWeatherInfo().getUpdateDate());

        cw.resetBackgroundDisplayInfo();

        cw.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        cw.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());

        // Textures come from the shared caches, so cities with the same weather index reuse one
        // texture instead of loading it again.
        makeBGTexture(cw, bitmap, iconNum, imageID, isDay);

        cw.getDisplayInfos().setZ(mGLConstants[9]);

        cw.getDisplayInfos().getBackgroundInfo().scaleX = mGLConstants[1];
        cw.getDisplayInfos().getBackgroundInfo().scaleY = mGLConstants[2];

        //5%
        cw.getDisplayInfos().getBackgroundInfo().texOffsetX = 0.05f;
        cw.getDisplayInfos().getBackgroundInfo().texOffsetY = 0.05f;
        cw.getDisplayInfos().getBackgroundInfo().texScaleX  = 0.9f;
        cw.getDisplayInfos().getBackgroundInfo().texScaleY  = 0.9f;
        cw.getConditions().setCondition(Util.getWeatherText(mContext, iconNum));
        return cw;
    }

    //Current City Condition
    private void updateCurrentCityCondition(DetailWeatherInfo cityInfo, CityWeather cw) {
        // Refreshes the text data of an existing city and re-renders its text textures; unlike
        // updateCityAniInfo it never reloads background textures.
        TimeZone tz = null;
        if (cityInfo.getTodayWeatherInfo().getTimeZone() != null) {
            tz = TimeZone.getTimeZone(cityInfo.getTodayWeatherInfo().getTimeZone());
        } else {
            tz = TimeZone.getDefault();
        }

        boolean isDay = Util.isDay(tz, cityInfo.getTodayWeatherInfo().getSunRiseTime(), cityInfo
                .getTodayWeatherInfo().getSunSetTime());
        int iconNum = cityInfo.getTodayWeatherInfo().getIconNum();

        cw.setAnimationType(checkAnimationType(iconNum, isDay, false));

        cw.getConditions().setTimeZone(tz.getID());
        makeTimeAndDate(cw);
        cw.getConditions().setIconId(Util.setTodayWeatherIcon(iconNum, 0));

        int currentTemp = Util.convertTemp(cityInfo.getTodayWeatherInfo().getTempScale(),
                mSetting.getTempScaleSetting(),
                cityInfo.getTodayWeatherInfo().getCurrentTemp());

        cw.getConditions().setTemperature(String.valueOf(currentTemp));
        cw.getConditions().setTempScale(mSetting.getTempScaleSetting());

        //Update date
        cw.getConditions().setUpdateDate(cityInfo.getTodayWeatherInfo().getUpdateDate());

        cw.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        cw.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());

        cw.getConditions().setCondition(Util.getWeatherText(mContext, iconNum));
        updateConditionsTextTexture(cw);
    }

    //Update Animation Information
    private void updateCityAniInfo(DetailWeatherInfo cityInfo, CityWeather cw, int cityIdx) {

        // Reloads backgrounds and animation type only when the city's day/night state differs from
        // the one recorded at its last build; the time zone text is refreshed in every case.
        Bitmap bitmap = null;

        TimeZone tz = null;
        if (cityInfo.getTodayWeatherInfo().getTimeZone() != null) {
            tz = TimeZone.getTimeZone(cityInfo.getTodayWeatherInfo().getTimeZone());
        } else {
            tz = TimeZone.getDefault();
        }

        boolean isDay = Util.isDay(tz, cityInfo.getTodayWeatherInfo().getSunRiseTime(), cityInfo
                .getTodayWeatherInfo().getSunSetTime());

        // Unboxing the recorded value requires that createCityWeather has stored an entry for this
        // location.
        if (mCityDayOrNight.get(cityInfo.getLocation()) != isDay) {
            SLog.d("", "updateCityAniInfo : [" + cityInfo.getLocation() + "]" + mCityDayOrNight.get(cityInfo.getLocation())
                    + "/" + isDay);
            int iconNum = cityInfo.getTodayWeatherInfo().getIconNum();

            cw.setAnimationType(checkAnimationType(iconNum, isDay, false));

            int[] imageID = Util.getBackgrondImage(iconNum, isDay, this.imgs_normal_BG, this.imgs_blur_BG);
            cw.setResId(imageID[0]); // normal background image resource id

            mCityDayOrNight.put(cityInfo.getLocation(), isDay);

            //Change normal back
            makeBGTexture(cw, bitmap, iconNum, imageID, isDay);

            cw.getConditions().setIconId(Util.setTodayWeatherIcon(iconNum, 0));
            // Only a flip of the shown city needs its effects rebuilt, which
            // animateAfterUpdateAniInfo then does.
            if (cityIdx == mCityIndex) {
                mDayOrNightChanged = true;
            }
        }

        //Update TimeZone
        cw.getConditions().setTimeZone(tz.getID());
    }

    private void makeBGTexture(CityWeather cw, Bitmap bitmap, int iconNum, int[] imageID, boolean isDay) {
        // Fills a city's background textures from the shared caches, loading each texture only on
        // first use for a weather index. Because the key is the weather index, the first image
        // loaded for an index is reused for every later icon mapping to it.
        int texId;
        Bitmap bitmap1;

        // Passing true for both flags ignores the effect settings and day state, so every icon
        // maps to some weather type; isDay then picks the day index or the night index six higher.
        // Icon 12 gives type 1, index 0 by day and 6 by night.
        int weatherIdx = getWeatherIdxByAniType(checkAnimationType(iconNum, true, true), isDay);

        if (mNormalBGTexIDMap.get(weatherIdx) == -1) {
            bitmap1 = TextureManager.loadBitmap(mContext, imageID[0]);
            texId = TextureManager.loadTexture(bitmap1, true);
            bitmap1.recycle();
            mNormalBGTexIDMap.put(weatherIdx, texId);
        }

        //Rain background layer
        if (weatherIdx == 0 || weatherIdx == 6) {
            if (mNormalBG2TexIDMap.get(weatherIdx) == -1) {
                int resID = R.drawable.rain_bg;
                if (weatherIdx == 6) {
                    resID = R.drawable.rain_bg_night;
                }
                bitmap1 = TextureManager.loadBitmap(mContext, resID);
                texId = TextureManager.loadTexture(bitmap1, true);
                bitmap1.recycle();
                mNormalBG2TexIDMap.put(weatherIdx, texId);
            }
            cw.setBackgroundTexture2(mNormalBG2TexIDMap.get(weatherIdx));
        }

        cw.setBackgroundTexture(mNormalBGTexIDMap.get(weatherIdx));

        // Blur depends on the settings-dependent type stored in the city, so a city whose effect
        // is switched off gets no blurred texture.
        boolean blurringType = isNeedBlurring(cw.getAnimationType());
        if (blurringType == true) {
            if (mBlurBGTexIDMap.get(weatherIdx) == -1) {
                //Load Blur bitmap !!!
                bitmap1 = TextureManager.loadBitmap(mContext, imageID[1]);
                texId = TextureManager.loadTexture(bitmap1, true);
                bitmap1.recycle();
                mBlurBGTexIDMap.put(weatherIdx, texId);
            }
            cw.setBackgroundBlurTexture(mBlurBGTexIDMap.get(weatherIdx));
        }

        // Night overlays exist only for thunder (10), cloudy (9) and snow (7); for every other
        // index the entry stays -1 and -1 is passed on as the night texture.
        if (isDay == false) {
            if (weatherIdx == 10) {
                if (mNightEffectTexIDMap.get(weatherIdx) == -1) {
                    //Load night effect bitmap
                    bitmap1 = TextureManager.loadBitmap(mContext, R.drawable.night_effect_lighting);
                    texId = TextureManager.loadTexture(bitmap1, true);
                    bitmap1.recycle();
                    mNightEffectTexIDMap.put(weatherIdx, texId);
                }
            } else if (weatherIdx == 9) {
                if (mNightEffectTexIDMap.get(weatherIdx) == -1) {
                    //Load night bitmap
                    bitmap1 = TextureManager.loadBitmap(mContext, R.drawable.night_effect_cloudy);
                    texId = TextureManager.loadTexture(bitmap1, true);
                    bitmap1.recycle();
                    mNightEffectTexIDMap.put(weatherIdx, texId);
                }
            } else if (weatherIdx == 7) {
                if (mNightEffectTexIDMap.get(weatherIdx) == -1) {
                    //Load night effect snow bitmap
                    bitmap1 = TextureManager.loadBitmap(mContext, R.drawable.night_effect_snow);
                    texId = TextureManager.loadTexture(bitmap1, true);
                    bitmap1.recycle();
                    mNightEffectTexIDMap.put(weatherIdx, texId);
                }
            }
        }

        cw.setBackgroundNightEffectTexture(mNightEffectTexIDMap.get(weatherIdx));
    }

    private int getWeatherIdxByAniType(int aniType, boolean isDay) {
        // Maps an animation type to a weather index: day values 0 to 5, night values six higher.
        // Unknown types give 2, the day sunny index, whatever isDay is.
        int idx = 0;
        switch (aniType) {
        // Sunny
            case 4:
                if (isDay)
                    idx = 2;
                else
                    idx = 8;
                break;
        // rain -weak
            case 1:
                if (isDay)
                    idx = 0;
                else
                    idx = 6;
                break;
        // snow
            case 2:
                if (isDay)
                    idx = 1;
                else
                    idx = 7;
                break;
        // thunder
            case 16:
                if (isDay)
                    idx = 4;
                else
                    idx = 10;
                break;
        // sunny + cloudy
            case 32:
                if (isDay)
                    idx = 5;
                else
                    idx = 11;
                break;
        // cloudy
            case 8:
                if (isDay)
                    idx = 3;
                else
                    idx = 9;
                break;
        // default
            default:
                idx = 2;
                break;
        }
        return idx;
    }

    public int[] createRefreshTexture(int tex, int progressTex) {
        // Deletes the given old ids, then loads fresh refresh and progress textures; the caller
        // must store both returned ids, since only the refresh bitmap size is written to fields
        // here.
        if (tex != -1) {
            int textureId[] = new int[] {
                tex
            };
            GLES20.glDeleteTextures(1, textureId, 0);
        }
        if (progressTex != -1) {
            int textureId[] = new int[] {
                progressTex
            };
            GLES20.glDeleteTextures(1, textureId, 0);
        }
        int texID[] = new int[2];
        Bitmap bitmap = TextureManager.loadBitmap(mContext, R.drawable.weather_update_front);
        mRefreshWidth = bitmap.getWidth();
        mRefreshHeight = bitmap.getHeight();
        int newTexID = TextureManager.loadTexture(bitmap, true);
        bitmap.recycle();
        texID[0] = newTexID;
        bitmap = TextureManager.loadBitmap(mContext, R.drawable.tw_widget_progressbar_holo_light);
        newTexID = TextureManager.loadTexture(bitmap, true);
        bitmap.recycle();
        texID[1] = newTexID;

        return texID;
    }

    public void updateCurrentCityTime() {
        SLog.d("", "updateCurrentCityTime : [" + mRenderer.getInstance() + "]" + mCityIndex + "/" + mCityWeathers.size());
        // Nothing to update without cities; the index is then clamped so a shrunken list cannot
        // make the get below throw.
        if (mCityWeathers.size() == 0) {
            return;
        }

        if (mCityWeathers.size() - 1 < mCityIndex) {
            mCityIndex = mCityWeathers.size() - 1;
        }
        
        try {
            // When the rounded surface aspect no longer matches the layer aspect, size-dependent
            // resources are reloaded and the renderer is told to reload widget data. A 720x360
            // surface gives 2 and a 600x300 layer gives 2, so nothing happens.
            float surfaceSizeRatio = Math.round((mRenderer.getWidth() / mRenderer.getHeight()));
            float conditionLayerRatio = Math.round((mConditionLayerWidth/mConditionLayerHeight));
            if (surfaceSizeRatio != conditionLayerRatio) {
                setWidgetSizeInfo(mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(), mRenderer.getSpanX(), mRenderer.getSpanY());
                mRenderer.setWidgetMode(mContext.getResources().getConfiguration().orientation);
                mRenderer.setIsLoadingResizeWidgetData(true);
            }
            SLog.d("", "updateCurrentCityTime , ConditionLayerWidth = "+mConditionLayerWidth+", mConditionLayerHeight = "+mConditionLayerHeight);
        } catch (ArithmeticException e) {
            SLog.e("", "updateCurrentCityTime : devide by zero");
            e.printStackTrace();
        }

        // Only the time layer is redrawn, and only when its text changed.
        CityWeather cw = mCityWeathers.get(mCityIndex);
        updateCurConditionsTextTexture(cw);
    }

    public void updateCurrentCityCondition() {

        DetailWeatherInfo dwi = new DetailWeatherInfo();
        // Runs only when both lists are filled and have the same size, so the weather entry and
        // the scene object at mCityIndex describe the same city.
        if (mCityList != null && mCityList.size() > 0) {
            SLog.d(true, "", "updateCurrentCityCondition : mCityList.size():" + mCityList.size());
            dwi = mCityList.get(mCityIndex);
            if (mCityList.size() == mCityWeathers.size()) {
                if (mCityWeathers.get(mCityIndex) != null) {
                    updateCurrentCityCondition(dwi, mCityWeathers.get(mCityIndex));
                }
            }
        }
    }

    public void updateCityAniInfo() {

        DetailWeatherInfo dwi = new DetailWeatherInfo();
        // Checks every city for a day/night flip; an index error from lists changing size stops
        // the loop and is logged.
        if (mCityList != null && mCityList.size() > 0) {
            SLog.d(true, "", "updateCityAniType : mCityList.size():" + mCityList.size() + " mCityIndex : " + mCityIndex);

            try {
                for (int i = 0; i < mCityList.size(); i++) {
                    dwi = mCityList.get(i);
                    if (mCityList.size() == mCityWeathers.size()) {
                        if (mCityWeathers.get(i) != null) {
                            updateCityAniInfo(dwi, mCityWeathers.get(i), i);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                SLog.e("", "updateCityAniInfo : IndexOutOfBoundsException ");
                e.printStackTrace();
            }
        }
    }

    public void animateAfterUpdateAniInfo() {

        // Nothing to do after allCityClear dropped the manager, or when the index lies past the
        // list.
        if (mAnimationManager == null)
            return;
        if (mCityWeathers.size() <= 0 || mCityWeathers.size() <= mCityIndex)
            return;

        // Only a day/night flip of the shown city triggers the stop, reset, rebuild and restart
        // sequence; the flag is cleared in every case, so one flip restarts only once.
        if (mDayOrNightChanged == true) { //Day & Night Changed
            mAnimationManager.allAnimationStop(); //Animation Stop
            resetCurrentBGDisplayInfo(); //Display Object Scale Init. 
            prepareAinmationPanels(mCityWeathers.get(mCityIndex).getAnimationType()); //Reload Anim.
            if (mEffectAinmType > 0) {
                mAnimationManager.startWeatherEffectAnimation(); //Weather Effect Animation
            }
            if (getIsShowIconAni() == true) {
                mAnimationManager.startWeatherIconAnimation(); //Weather Icon
            }
            mAnimationManager.startBGEffectAnimation(); //BG Animation
        }
        mDayOrNightChanged = false;
    }

    //SHOW MESSAGE - Error
    public void showMsg(int res) {
        // The message belongs to the shown city; only that city's text textures are re-rendered,
        // with the message layout in place of the conditions.
        mMsgRes = res;
        mShowMsgIndex = mCityIndex;
        CityWeather cw = mCityWeathers.get(mCityIndex);
        updateConditionsTextTexture(cw);
    }

    public int getMsgRes() {
        return mMsgRes;
    }

    public boolean isShowMsg() {
        return mMsgRes != -1;
    }

    public void hideMsg() {
        SLog.d("", "mCityIndex = " + mCityIndex + ", mShowErrorIndex = " + mShowMsgIndex);
        // A message set while another city was shown stays until hideMsgAll, which clears it and
        // re-renders every city.
        if (mCityIndex == mShowMsgIndex) {
            mMsgRes = -1;
            CityWeather cw = mCityWeathers.get(mCityIndex);
            updateConditionsTextTexture(cw);
        }
    }

    public void hideMsgAll() {
        SLog.d("", "hideMsgAll()");
        // Clears the message and re-renders the text textures of every city, not only the shown
        // one.
        mMsgRes = -1;
        for (int i = 0; i < mCityWeathers.size(); i++) {
            CityWeather cw = mCityWeathers.get(i);
            updateConditionsTextTexture(cw);
        }
    }

    public int checkAnimationType(int iconIndex, boolean isDay, boolean isGetWeatherType) {
        // Maps an icon number to an animation type. With isGetWeatherType false each type needs
        // its effect setting enabled and sunny also needs day, so icon 33 at night gives 0. With
        // true, settings are ignored and unknown icons give 4, so the result is never 0.
        SLog.d("", "checkAnimationType : icon : " + iconIndex + ", isDay : " + isDay);

        int animationType = 0;

        switch (iconIndex) {
            case 1:
            case 2: // sunny

            case 30:
            case 31:
            case 32:
            case 33:// clear
                if ((mSetting.getmEffectSunny() == 1 && isDay) || isGetWeatherType)
                    animationType = 4;
                break;

            case 3:
            case 4:
            case 5:
            case 34:
            case 35:
            case 36:
            case 37:
                if (mSetting.getmEffectCloudy() == 1 || isGetWeatherType)
                    animationType = 32;
                break; //sunny + cloudy

            case 6:
            case 7:
            case 8:
            case 11:
            case 38:
                if (mSetting.getmEffectCloudy() == 1 || isGetWeatherType) {
                    animationType = 8;
                }
                break; //cloudy

            case 12:
            case 13:
            case 14:
            case 18:
            case 39:
            case 40:
                if (mSetting.getmEffectRain() == 1 || isGetWeatherType) {
                    animationType = 1;
                }
                break; //rain

            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                if (mSetting.getmEffectThunder() == 1 || isGetWeatherType) {
                    animationType = 16;
                }
                break; //thunder

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 29:
            case 43:
            case 44:
                if (mSetting.getmEffectSnow() == 1 || isGetWeatherType) {
                    animationType = 2;
                }
                break; //snow -

            default:
                if (isGetWeatherType) {
                    animationType = 4;
                }
                break;
        }

        SLog.d("", "animationType : " + animationType);
        return animationType;
    }

    // ICON

    public void prepareIconPanels() {
        // Zero in any value means init reset them; they are recomputed from the sunny center piece
        // with no extra vertical offset, and every icon type uses them for its base piece.
        if (mIconOffsetX == 0.0f || mIconOffsetY == 0.0f || mIconScaleX == 0.0f || mIconScaleY == 0.0f) {
            float[] result = calcIconScaleAndOffset(R.drawable.icon_piece_sunny_center, 0.0f);
            mIconScaleX = result[0];
            mIconScaleY = result[1];
            mIconOffsetX = result[2];
            mIconOffsetY = result[3];
        }

        // The icon drawable of the shown city picks the builder; icons without a multi-piece set
        // are drawn as one image by makeIconPanels_Etc.
        int iconId = getCityWeathers().get(getCityIndex()).getConditions().getIconId();

        SLog.d("", "prepareIconPanels : [" + getCityIndex() + "] = " + iconId);
        switch (iconId) {
            case R.drawable.weather_icon_front_01:
                makeIconPanels_Sunny();
                break; // Sunny
            case R.drawable.weather_icon_front_02:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_03:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_04:
                makeIconPanels_Rain();
                break; // Rain
            case R.drawable.weather_icon_front_05:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_06:
                makeIconPanels_Shower();
                break; // Rain Shower
            case R.drawable.weather_icon_front_07:
                makeIconPanels_PartSunWithShower();
                break; // PartSunWithShower
            case R.drawable.weather_icon_front_08:
                makeIconPanels_ThunderShower();
                break; // ThunderShower
            case R.drawable.weather_icon_front_09:
                makeIconPanels_PartSunWithThunderShower();
                break; // PartSunWithThunderShower
            case R.drawable.weather_icon_front_10:
                makeIconPanels_Flurries();
                break; // Flurries
            case R.drawable.weather_icon_front_11:
                makeIconPanels_PartSunWithFlurri();
                break; // PartSunWithFlurri
            case R.drawable.weather_icon_front_12:
                makeIconPanels_Snow();
                break; // Snow
            case R.drawable.weather_icon_front_13:
                makeIconPanels_SnowMix();
                break; // SnowMix
            case R.drawable.weather_icon_front_14:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_15:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_16:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_17:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_18:
                makeIconPanels_Clear();
                break; // Clear
            case R.drawable.weather_icon_front_19:
                makeIconPanels_Etc(iconId);
                break; // Etc
            case R.drawable.weather_icon_front_20:
                makeIconPanels_Etc(iconId);
                break; // Etc
            default:
                makeIconPanels_Etc(iconId);
                break;
        }
    }

    public void prepareAinmationPanels(int aniType) {
        // Rebuilds the icon and effect objects for one animation type and sets the frame update
        // time from the settings for that effect; type 0 builds no effects and uses the general
        // rate.
        SLog.d("", "aniType : " + aniType);
        mEffectAinmType = aniType; //set Animation Type
        mRenderer.setSensor();

        // initialize old objects
        clearAllEffectObj();

        // Old effects, icons, particles and effect textures were cleared just above, so the
        // builders can append to empty lists.
        if (isShowIconAni == true) {
            prepareIconPanels();
        }

        //Effects

        switch (aniType) {
            case 1: //rain -weak

                makeEffectPanels_Rain();
                // Each effect type reads its own frame update setting; sunny with clouds shares
                // the cloudy rate.
                mRenderer.setUpdateTime(mSetting.getmEffectFPS_Rain());
                break;
            case 2: // snow

                makeEffectPanels_snow();
                mRenderer.setUpdateTime(mSetting.getmEffectFPS_Snow());
                break;
            case 16: // thunder

                makeEffectPanels_thunder();
                mRenderer.setUpdateTime(mSetting.getmEffectFPS_Thunder());
                break;
            case 4: // sunny

                makeEffectPanels_Sunny();
                mRenderer.setUpdateTime(mSetting.getmEffectFPS_Sunny());
                break;
            case 8: // cloudy

                makeEffectPanels_cloudy();
                mRenderer.setUpdateTime(mSetting.getmEffectFPS_Cloudy());
                break;
            case 32: // sunny + cloudy

                makeEffectPanels_SunnyCloudy();
                mRenderer.setUpdateTime(mSetting.getmEffectFPS_Cloudy());
                break;
            default:
                mRenderer.setUpdateTime(mSetting.getmEffectFPS());
                break;
        }
    }

    public boolean isNeedBlurring(int aniType) {
        // Rain, snow, cloudy and thunder get a blurred background texture; sunny, sunny with
        // clouds and no effect do not.
        switch (aniType) {
            case 1: // Rain weak
            case 2: // Snow
            case 8: // cloudy
            case 16: // thunder
                return true;
        }
        return false;
    }

    public float calcRefreshOffsetY() {
        // Only the vertical offset of the refresh placement is returned.
        float[] scaleNoffset = calcRefreshScaleAndOffset();
        return scaleNoffset[3]; // offsetY
    }

    private float[] calcRefreshScaleAndOffset() {
        // Scale is the bitmap's share of the surface divided by constant 5, so a 96 px wide bitmap
        // on a 720 px surface with constant 2 gives 0.0667. createRefreshTexture must run first,
        // otherwise the size and the scale are 0.
        float scaleX = (float) mRefreshWidth / mRenderer.getSurfaceWidth() / mGLConstants[5];
        float scaleY = (float) mRefreshHeight / mRenderer.getSurfaceHeight() / mGLConstants[5];
        float offsetX = mGLConstants[3];
        float offsetY = mGLConstants[4];

        SLog.d(true, "", "calcRefreshSAO : [" + scaleX + ", " + scaleY + ", " + offsetX + ", " + offsetY + "]");
        float[] scale = {
                scaleX, scaleY, offsetX, offsetY
        };
        return scale;
    }

    public void preparePanels() {

        // First full build: fetches the city list, starts at the first city and builds every city
        // object before starting the animations of that city.
        if (mWeatherClockData != null) {
            mCityList = mWeatherClockData.updateCityList(mContext);
        }

        mCityWeathers.clear();
        mCityDayOrNight.clear();
        mCityIndex = 0;

        // The overlays are built before any city so they also exist when there is no city.
        createInnerLine();

        if (mCityList != null && mCityList.size() > 0) {
            SLog.d(true, "", "preparePanels : mCityList.size() = " + mCityList.size() + ",  mCityIndex = " + mCityIndex);

            // Fresh refresh textures replace the old ones, and the scale derived from their size
            // is shared by all cities.
            int[] texID = createRefreshTexture(mRefreshTextureId, mProgressTextureId);
            mRefreshTextureId = texID[0];
            mProgressTextureId = texID[1];

            float[] scaleNoffset = calcRefreshScaleAndOffset();

            //initialize old objects
            clearAllBGObj();
            // The background caches were emptied just before these declarations, so
            // createCityWeather reloads textures; emptying them after the loop would delete
            // textures the new cities already use.
            DetailWeatherInfo dwi;
            CityWeather cw;

            int i = 0;
            try {
                for (; i < mCityList.size(); i++) {
                    dwi = mCityList.get(i);
                    cw = createCityWeather(dwi);
                    // Each city gets its own refresh display info pointing at the shared textures.
                    DisplayInfo refreshDisplay = cw.getDisplayInfos().getRefreshInfo();
                    cw.setRefreshTexture(mRefreshTextureId);
                    cw.setProgressTexture(mProgressTextureId);

                    refreshDisplay.init();
                    refreshDisplay.setWidth(mRenderer.getSurfaceWidth());
                    refreshDisplay.setHeight(mRenderer.getSurfaceHeight());
                    refreshDisplay.scaleX = scaleNoffset[0];
                    refreshDisplay.scaleY = scaleNoffset[1];
                    refreshDisplay.mRotateOffsetX = scaleNoffset[2];
                    refreshDisplay.mRotateOffsetY = scaleNoffset[3];

                    mCityWeathers.add(cw);
                }

            } catch (IndexOutOfBoundsException e) {
                // A list that shrinks while being read ends the build with only the cities added
                // so far and no animation started.
                SLog.e("", "preparePanels : IndexOutOfBoundsException ");
                e.printStackTrace();
                return;
            }
            // Effects are built for the first city, then its text textures are rendered, and only
            // then do animations start; effect animation only runs for a non-zero type.
            int aniType = mCityWeathers.get(mCityIndex).getAnimationType();

            prepareAinmationPanels(aniType);
            updateConditionsTextTexture(mCityWeathers.get(mCityIndex));

            if (mEffectAinmType > 0) {
                mAnimationManager.startWeatherEffectAnimation();
            }

            if (getIsShowIconAni() == true) {
                mAnimationManager.startWeatherIconAnimation();
            }

            mAnimationManager.startBGEffectAnimation();

        } else { // when there is no city...
            // create empty cw for draw default bg
            SLog.d(true, "", "preparePanels : create empty cw ");
            // With no city the placeholder is the only object and no animation is started.
            CityWeather cw = createCityWeather();
            mCityWeathers.add(cw);
        }
    }

    private int getLastSelectCityIndex() {
        // Finds the saved location in the city list: 0 when nothing is saved, -1 when the list is
        // null, and the list size when the location is missing, so three cities without a match
        // give 3, which updatePanels clamps to 2.
        String lastLoc = mSetting.getLastSelectLocation();
        if (lastLoc == null) {
            return 0;
        }

        int index = -1;
        if (mCityList != null) {
            // find last select location in cityList
            for (index = 0; index < mCityList.size(); index++) {
                if (lastLoc.equals(mCityList.get(index).getLocation())) {
                    break;
                }
            }
        }
        return index;
    }

    public void updatePanels() {
        // Rebuilds all cities like preparePanels but keeps the selection: the index captured by
        // setNeedUpdatePanel wins, otherwise the saved location is looked up.
        if (mWeatherClockData != null) {
            mCityList = mWeatherClockData.updateCityList(mContext);
        }

        mCityPreIndex = -1;
        // initialize old objects
        clearAllConditionObj();
        // Condition and background textures are freed before the lists are cleared, so the new
        // cities start with empty caches.
        clearAllBGObj();

        mCityWeathers.clear();
        mCityDayOrNight.clear();
        if (mLastSelectLocation == -1) {
            mCityIndex = getLastSelectCityIndex();
        } else {
            mCityIndex = mLastSelectLocation;
        }
        DetailWeatherInfo dwi = new DetailWeatherInfo();
        CityWeather cw;

        createInnerLine();

        if (mCityList != null && mCityList.size() > 0) {
            SLog.d(true, "", "updatePanels : mCityList.size():" + mCityList.size());
            int[] texID = createRefreshTexture(mRefreshTextureId, mProgressTextureId);
            mRefreshTextureId = texID[0];
            mProgressTextureId = texID[1];

            float[] scaleNoffset = calcRefreshScaleAndOffset();

            int i = 0;
            try {
                for (; i < mCityList.size(); i++) {
                    dwi = mCityList.get(i);
                    cw = createCityWeather(dwi);

                    DisplayInfo refreshDisplay = cw.getDisplayInfos().getRefreshInfo();
                    cw.setRefreshTexture(mRefreshTextureId);
                    cw.setProgressTexture(mProgressTextureId);

                    refreshDisplay.init();
                    refreshDisplay.setWidth(mRenderer.getSurfaceWidth());
                    refreshDisplay.setHeight(mRenderer.getSurfaceHeight());

                    refreshDisplay.scaleX = scaleNoffset[0];
                    refreshDisplay.scaleY = scaleNoffset[1];

                    refreshDisplay.mRotateOffsetX = scaleNoffset[2];
                    refreshDisplay.mRotateOffsetY = scaleNoffset[3];

                    mCityWeathers.add(cw);
                }
            } catch (IndexOutOfBoundsException e) {
                SLog.e("", "updatePanels : IndexOutOfBoundsException ");
                e.printStackTrace();
                return;
            }

            SLog.d(true, "", "updatePanels : mCityWeathers.size():" + mCityWeathers.size() + ", index = " + mCityIndex);
            // Clamps a stale selection to the last city, so index 3 with two cities becomes 1.
            if (mCityWeathers.size() - 1 < mCityIndex) {
                mCityIndex = mCityWeathers.size() - 1;
            }
            int aniType = mCityWeathers.get(mCityIndex).getAnimationType();

            prepareAinmationPanels(aniType);
            updateConditionsTextTexture(mCityWeathers.get(mCityIndex));
            if (mEffectAinmType > 0) {
                mAnimationManager.startWeatherEffectAnimation();
            }

            if (getIsShowIconAni() == true) {
                mAnimationManager.startWeatherIconAnimation();
            }
            mAnimationManager.startBGEffectAnimation();

        } else {
            SLog.d("", "updatePanels : don't have city");
            // reset city index ...
            if (mCityIndex > 0) {
                mCityIndex = 0;
            }

            // create empty cw for draw default bg
            mEffectAinmType = 0;
            // initialize old objects
            clearAllEffectObj();
            clearAllBGObj();

            // The placeholder keeps a background drawn; with effect type 0 no effect animation is
            // started later.
            cw = createCityWeather();

            mCityWeathers.add(cw);
        }
        // Clearing the flag lets onSensorChanged act on events again.
        NeedUpdatePanel = false;
    }

    public void updatePanelsToResize() {
        // Rebuild for a new widget size: stops animations and frees everything size dependent,
        // including overlays and refresh textures, then rebuilds like updatePanels while keeping
        // mCityIndex clamped to the new list.
        if (mWeatherClockData != null) {
            mCityList = mWeatherClockData.updateCityList(mContext);
        }

        mAnimationManager.allAnimationStop();
        clearAllEffectObj();
        clearAllBGObj();
        clearAllConditionObj();
        clearRefreshTexture();
        clearInnerLine();

        // From here on the AM/PM views receive a null typeface, since nothing in this class loads
        // the font again.
        mtfTimeAMPMFont = null;
        if (mCityWeathers != null) {
            mCityWeathers.clear();
        }
        if (mIcon != null) {
            mIcon.clear();
        }
        mCityPreIndex = -1;

        // clearInnerLine above makes sure the overlays are rendered again at the new layer size.
        createInnerLine();

        if (mCityList != null && mCityList.size() > 0) {
            DetailWeatherInfo dwi = new DetailWeatherInfo();
            CityWeather cw;
            SLog.d(true, "", "updatePanelsToResize : mCityList.size() = " + mCityList.size());
            int[] texID = createRefreshTexture(mRefreshTextureId, mProgressTextureId);
            mRefreshTextureId = texID[0];
            mProgressTextureId = texID[1];

            float[] scaleNoffset = calcRefreshScaleAndOffset();
            int i = 0;
            try {
                for (; i < mCityList.size(); i++) {
                    dwi = mCityList.get(i);
                    cw = createCityWeather(dwi);

                    DisplayInfo refreshDisplay = cw.getDisplayInfos().getRefreshInfo();
                    cw.setRefreshTexture(mRefreshTextureId);
                    cw.setProgressTexture(mProgressTextureId);

                    refreshDisplay.init();
                    refreshDisplay.setWidth(mRenderer.getSurfaceWidth());
                    refreshDisplay.setHeight(mRenderer.getSurfaceHeight());
                    refreshDisplay.scaleX = scaleNoffset[0];
                    refreshDisplay.scaleY = scaleNoffset[1];
                    refreshDisplay.mRotateOffsetX = scaleNoffset[2];
                    refreshDisplay.mRotateOffsetY = scaleNoffset[3];
                    mCityWeathers.add(cw);
                }
            } catch (IndexOutOfBoundsException e) {
                SLog.e("", "updatePanelsToResize : IndexOutOfBoundsException ");
                e.printStackTrace();
                return;
            }

            SLog.d(true, "", "updatePanelsToResize : mCityWeathers.size():" + mCityWeathers.size() + ", index = "
                    + mCityIndex);
            if (mCityWeathers.size() - 1 < mCityIndex) {
                mCityIndex = mCityWeathers.size() - 1;
            }
            int aniType = mCityWeathers.get(mCityIndex).getAnimationType();
            prepareAinmationPanels(aniType);
            updateConditionsTextTexture(mCityWeathers.get(mCityIndex));
            if (mEffectAinmType > 0) {
                mAnimationManager.startWeatherEffectAnimation();
            }

            if (getIsShowIconAni() == true) {
                mAnimationManager.startWeatherIconAnimation();
            }

            mAnimationManager.startBGEffectAnimation();
        } else {
            SLog.d("", "updatePanels : don't have city");
            // reset city index ...
            if (mCityIndex > 0) {
                mCityIndex = 0;
            }

            // create empty cw for draw default bg
            mEffectAinmType = 0;
            // initialize old objects
            clearAllEffectObj();
            clearAllBGObj();

            CityWeather cw = createCityWeather();
            mCityWeathers.add(cw);
        }
        NeedUpdatePanel = false;
    }

    private boolean isRecreateTime(String oldTime, String newTime) {

        // True when the new text differs from the old one ignoring case, or when only the old one
        // is null; "9:41" against "9:42" differs, so the texts are rewritten.
        if (oldTime != null && newTime != null) { //time Compare
            if (!oldTime.equalsIgnoreCase(newTime)) {
                return true;
            }
        } else if (newTime != null) {
            return true;
        }
        return false;
    }

    public String makeTodayDate(Calendar cal) {
        String todaydate = null;
        String s_format = null;

        // Builds the date text from the system date format setting, falling back to month-day-year
        // when it is unset; the comparisons ignore case, so the fallback matches the
        // month-day-year branch.
        s_format = Settings.System.getString(mContext.getContentResolver(),
                Settings.System.DATE_FORMAT);
        if (s_format == null || s_format.length() == 0) {
            s_format = "mm-dd-yyyy";
        }

        // Month and weekday names come in medium length for the current locale; date_text and
        // year_text are suffixes written after the day and the year.
        String month = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_MEDIUM);
        String dayofweel = DateUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK),
                DateUtils.LENGTH_MEDIUM);
        String s_day = mContext.getResources().getString(R.string.date_text);
        String s_year = mContext.getResources().getString(R.string.year_text);
        String locale = mContext.getResources().getConfiguration().locale.getLanguage();

        if (locale != null) {
            // Japanese and Korean put day or month first and the weekday in parentheses; other
            // languages start with the weekday except for year-month-day. %te is the day of the
            // month without a leading zero and %tY the four-digit year.
            if (locale.toLowerCase().startsWith("ja") || locale.toLowerCase().startsWith("ko")) {
                if (s_format.equalsIgnoreCase("dd-MM-yyyy")) {
                    todaydate = String.format("%te%s %s %s%s%s", cal, s_day, month, "(", dayofweel.toUpperCase(), ")");
                } else if (s_format.equalsIgnoreCase("MM-dd-yyyy")) {
                    todaydate = String.format("%s %te%s %s%s%s", month, cal, s_day, "(", dayofweel.toUpperCase(), ")");
                } else {
                    todaydate = String.format("%s %te%s %s%s%s", month, cal, s_day, "(", dayofweel.toUpperCase(), ")");
                }
            } else {
                if (s_format.equalsIgnoreCase("dd-MM-yyyy")) {
                    todaydate = String.format("%s %te%s %s", dayofweel.toUpperCase(), cal, s_day, month);
                } else if (s_format.equalsIgnoreCase("MM-dd-yyyy")) {
                    todaydate = String.format("%s %s %te%s", dayofweel.toUpperCase(), month, cal, s_day);
                } else if (s_format.equalsIgnoreCase("yyyy-MM-dd")) {
                    todaydate = String.format("%s %te%s %s", month, cal, s_day, dayofweel.toUpperCase());
                } else {
                    todaydate = String.format("%s %tY%s %s %te%s", dayofweel.toUpperCase(), cal, s_year, month,
                            cal, s_day);
                }
            }
        }
        return todaydate;
    }

    private String setDateString(Calendar cal_b) {
        // Chinese uses makeTodayDate; every other language uses Util.dateFormat.
        String dateString = null;
        String locale = mContext.getResources().getConfiguration().locale.getLanguage();
        if (locale != null) {
            if (locale.toLowerCase().startsWith("zh")) {
                dateString = makeTodayDate(cal_b);
            } else {
                dateString = Util.dateFormat(mContext, cal_b, true);
            }
        } else {
            dateString = Util.dateFormat(mContext, cal_b, true);
        }

        return dateString;
    }

    public String showAmPm(Calendar cal) {
        // Empty in 24-hour mode, otherwise the localized AM or PM text chosen by the calendar's
        // AM_PM field.
        String d_amText = "";

        if (mContext != null) {
            final boolean is24HourFormat = DateFormat.is24HourFormat(mContext);

            if (!is24HourFormat) {
                if (0 == cal.get(Calendar.AM_PM)) {
                    d_amText = mContext.getString(R.string.time_am);
                } else {
                    d_amText = mContext.getString(R.string.time_pm);
                }
            }
        }

        return d_amText;
    }

    private String makeTimeText(TimeZone mTz, Calendar cal) {
        // Builds an hh:mm pattern in 12-hour mode and kk:mm otherwise and formats the calendar,
        // which already carries the time zone; without a context the kk:mm pattern is used.
        String mTMFormat;
        StringBuffer tmFmt = new StringBuffer();

        if (mContext != null) {
            final boolean is24HourFormat = DateFormat.is24HourFormat(mContext);

            if (!is24HourFormat) {
                tmFmt.append('h');
                tmFmt.append('h');
            } else {
                tmFmt.append('k');
                tmFmt.append('k');
            }
            tmFmt.append(":");
            tmFmt.append('m');
            tmFmt.append('m');

            mTMFormat = (DateFormat.format(tmFmt.toString(), cal)).toString();
        } else {
            tmFmt.append('k');
            tmFmt.append('k');
            tmFmt.append(":");
            tmFmt.append('m');
            tmFmt.append('m');

            mTMFormat = (DateFormat.format(tmFmt.toString(), cal)).toString();
        }

        return mTMFormat;
    }

    public void buildTimeMap(TimeZone mTz) {
        // Computes time, AM/PM and date text for the current moment in the given zone into the
        // scratch fields.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(mTz);
        cal.setTimeInMillis(System.currentTimeMillis());
        mTimeText = makeTimeText(mTz, cal);
        if (mContext != null) {
            final boolean is24HourFormat = DateFormat.is24HourFormat(mContext);
            // 12-hour text drops a leading zero, so 09:05 becomes 9:05; buildTimeTextImage handles
            // both the four and five character forms.
            if (!is24HourFormat) {
                if (Integer.parseInt(String.valueOf(mTimeText.charAt(0))) == 0) {
                    mTimeText = mTimeText.substring(1);
                }
            }

            SLog.d("", "drw 1nd Tm dt = " + mDateText);
            mAmPmText = showAmPm(cal);
            mDateText = setDateString(cal);
        }
    }

    private boolean makeTimeAndDate(CityWeather cw) {
        // Rebuilds the texts for the city's zone and writes them into the city only when they
        // differ from what it holds; the returned flag decides whether the time layer must be
        // re-rendered.
        boolean calanderRecordFlag = false;

        StringBuffer oldTimeDate = new StringBuffer();
        oldTimeDate.append(cw.getConditions().getDate() + " ");
        oldTimeDate.append(cw.getConditions().getTime() + " ");
        oldTimeDate.append(cw.getConditions().getAmpm());

        // The length test always passes because separators are appended even for null parts.
        if (oldTimeDate.length() > 0) {
            // The placeholder follows the device zone, so its zone id is refreshed on every call.
            if (cw.getCity().equals("empty city")) {
                TimeZone tz = TimeZone.getDefault();
                cw.getConditions().setTimeZone(tz.getID());
            }
            buildTimeMap(TimeZone.getTimeZone(cw.getConditions().getTimeZone()));

            StringBuffer newimeDate = new StringBuffer();
            newimeDate.append(mDateText + " ");
            newimeDate.append(mTimeText + " ");
            newimeDate.append(mAmPmText);

            calanderRecordFlag = isRecreateTime(oldTimeDate.toString(), newimeDate.toString());

            if (calanderRecordFlag) {
                cw.getConditions().setDate(mDateText);
                cw.getConditions().setTime(mTimeText);
                cw.getConditions().setAmpm(mAmPmText);

                SLog.d("", "makeTimeText[" + mRenderer.getInstance() + "] time :" + oldTimeDate.toString() + ", new :"
                        + newimeDate.toString());
            }
        }
        return calanderRecordFlag;
    }

    public void updateConditionsTextTexture(CityWeather cw) {

        // Deletes both old text textures first, then renders new ones from the shared layout and
        // sizes them; the display scale is the layer's share of the surface times constants 6 and
        // 7.
        if (cw.getConditionsTextTexture() != -1) {
            int textureId[] = new int[] {
                cw.getConditionsTextTexture()
            };
            GLES20.glDeleteTextures(1, textureId, 0);
            cw.setConditionsTextTexture(-1);
        }
        if (cw.getTimeTextTexture() != -1) {
            int textureId[] = new int[] {
                cw.getTimeTextTexture()
            };
            GLES20.glDeleteTextures(1, textureId, 0);
            cw.setTimeTextTexture(-1);
        }

        makeTimeAndDate(cw);
        updateCityConditionsView(mInflater, mCityConditionsLayout, cw, false);
        int textWidth = mConditionLayerWidth;
        int textHeight = mConditionLayerHeight;
        // A 600x300 layer on a 720x360 surface gives 0.833 for both axes, which the constants then
        // scale.
        float textScaleX = (float) textWidth / (float) mRenderer.getSurfaceWidth();
        float textScaleY = (float) textHeight / (float) mRenderer.getSurfaceHeight();

        cw.getDisplayInfos().getConditionsTextInfo().setWidth(mRenderer.getSurfaceWidth());
        cw.getDisplayInfos().getConditionsTextInfo().setHeight(mRenderer.getSurfaceHeight());
        cw.getDisplayInfos().getConditionsTextInfo().scaleX = mGLConstants[6] * textScaleX;
        cw.getDisplayInfos().getConditionsTextInfo().scaleY = mGLConstants[7] * textScaleY;
        cw.getDisplayInfos().getConditionsTextInfo().offsetY = mGLConstants[8];
        
        cw.getDisplayInfos().getTimeTextInfo().setWidth(mRenderer.getSurfaceWidth());
        cw.getDisplayInfos().getTimeTextInfo().setHeight(mRenderer.getSurfaceHeight());
        cw.getDisplayInfos().getTimeTextInfo().scaleX = mGLConstants[6] * textScaleX;
        cw.getDisplayInfos().getTimeTextInfo().scaleY = mGLConstants[7] * textScaleY;
        cw.getDisplayInfos().getTimeTextInfo().offsetY = mGLConstants[8];

    }

    private void updateCurConditionsTextTexture(CityWeather cw) {

        // Cheap path for time ticks: re-renders only the time texture, and only when
        // makeTimeAndDate reports a change; display sizes stay as updateConditionsTextTexture set
        // them.
        boolean flag = makeTimeAndDate(cw);
        if (flag) {
            updateCityConditionsView(mInflater, mCityConditionsLayout, cw, true);
        }
    }

    private void buildTimeTextImage(RelativeLayout rl, String timeStr) {
        // Fills the four digit images of the time layout from text in the form hh:mm or h:mm; any
        // other shape puts the wrong characters at the digit positions read below.
        ImageView time_hour1 = (ImageView) rl.findViewById(R.id.time_hour1);
        ImageView time_hour2 = (ImageView) rl.findViewById(R.id.time_hour2);
        ImageView time_min1 = (ImageView) rl.findViewById(R.id.time_min1);
        ImageView time_min2 = (ImageView) rl.findViewById(R.id.time_min2);

        // Five characters, for example 12:30: a leading 1 uses its own narrow image, then 2, 3 and
        // 0 come from mTimeImages. Four characters, for example 9:05: the first hour image is
        // hidden and the digits sit at positions 0, 2 and 3.
        if (timeStr.length() == 5) {
            time_hour1.setVisibility(View.VISIBLE);
            if (Integer.parseInt(String.valueOf(timeStr.charAt(0))) == 1) {
                time_hour1.setImageResource(R.drawable.weather_front_time_01_1);
            } else {
                time_hour1.setImageResource(mTimeImages[Integer.parseInt(String.valueOf(timeStr.charAt(0)))]);
            }
            time_hour2.setImageResource(mTimeImages[Integer.parseInt(String.valueOf(timeStr.charAt(1)))]);
            time_min1.setImageResource(mTimeImages[Integer.parseInt(String.valueOf(timeStr.charAt(3)))]);
            time_min2.setImageResource(mTimeImages[Integer.parseInt(String.valueOf(timeStr.charAt(4)))]);
        } else {
            time_hour1.setVisibility(View.GONE);
            if (Integer.parseInt(String.valueOf(timeStr.charAt(0))) == 1) {
                time_hour2.setImageResource(R.drawable.weather_front_time_01_1);
            } else {
                time_hour2.setImageResource(mTimeImages[Integer.parseInt(String.valueOf(timeStr.charAt(0)))]);
            }
            time_min1.setImageResource(mTimeImages[Integer.parseInt(String.valueOf(timeStr.charAt(2)))]);
            time_min2.setImageResource(mTimeImages[Integer.parseInt(String.valueOf(timeStr.charAt(3)))]);
        }
    }

    /**
     * Digit images indexed by the digit value, 0 to 9.
     */
    int[] mTimeImages = {
            R.drawable.weather_front_time_00, R.drawable.weather_front_time_01, R.drawable.weather_front_time_02,
            R.drawable.weather_front_time_03, R.drawable.weather_front_time_04, R.drawable.weather_front_time_05,
            R.drawable.weather_front_time_06, R.drawable.weather_front_time_07, R.drawable.weather_front_time_08,
            R.drawable.weather_front_time_09
    };

    private void updateCityConditionsView(LayoutInflater inflater, ViewGroup view, CityWeather cw,
            boolean updateTimeLayer) {


        // Draws one city into the shared layout and turns it into textures. A message replaces the
        // conditions and only the conditions texture is drawn. A full update draws twice, once
        // with only the other-info group for the conditions texture and once with only the
        // date-time group for the time texture; a time update redraws the time texture alone.
        RelativeLayout time1 = (RelativeLayout)view.findViewById(R.id.time_text1);
        TextView ampm = (TextView)view.findViewById(R.id.time_ampm);
        TextView ampm_kor = (TextView)view.findViewById(R.id.time_ampm_kor);
        TextView date = (TextView)view.findViewById(R.id.date_text);

        TextView error = (TextView)view.findViewById(R.id.error_text);
        LinearLayout temperatureLayout = (LinearLayout)view.findViewById(R.id.temperature_layout);
        RelativeLayout timeLayout = (RelativeLayout)view.findViewById(R.id.time_layout);
        RelativeLayout datetimeGroup = (RelativeLayout)view.findViewById(R.id.datetime_group);
        RelativeLayout atherInfoGroup = (RelativeLayout)view.findViewById(R.id.atherinfo_group);

        Locale locale = mContext.getResources().getConfiguration().locale;

        int textWidth = 0;
        int textHeight = 0;

        TextView city = (TextView)view.findViewById(R.id.city_text);
        ImageView cityIcon = (ImageView)view.findViewById(R.id.city_icon);
        ImageView weatherIcon = (ImageView)view.findViewById(R.id.city_weatehr_icon);
        ImageView dstIcon = (ImageView)view.findViewById(R.id.dst_icon);
        ImageView dstIcon_Kor = (ImageView)view.findViewById(R.id.dst_icon_kor);
        TextView conditionText = (TextView)view.findViewById(R.id.condition_text);
        TextView lastUpdate = (TextView)view.findViewById(R.id.updatedate_text);

        RelativeLayout msgLayout = (RelativeLayout)view.findViewById(R.id.msg_layout);

        // The views are laid out at 70 % of the layer size but drawn into a full-size bitmap, for
        // example 420x210 inside 600x300, leaving the rest of the bitmap transparent.
        textWidth = (int) (mConditionLayerWidth * 0.7f);
        textHeight = (int) (mConditionLayerHeight * 0.7f);

        // The message is a string resource; the date-time and other-info groups are hidden so only
        // the message shows.
        if (mMsgRes > -1) {
            TextView msg = (TextView)view.findViewById(R.id.msg_text);
            msgLayout.setVisibility(View.VISIBLE);
            msg.setVisibility(View.VISIBLE);

            datetimeGroup.setVisibility(View.INVISIBLE);
            atherInfoGroup.setVisibility(View.INVISIBLE);

            msg.setText(mContext.getResources().getString(mMsgRes));

            view.measure(textWidth, textHeight);
            view.layout(0, 0, textWidth, textHeight);

            int conditionTexID = getLayoutBitmapTextureId(cw.getConditionsTextTexture());
            cw.setConditionsTextTexture(conditionTexID);
        } else {
            // Leaving message mode restores both groups that message mode hid.
            if (msgLayout.getVisibility() == View.VISIBLE) {
                msgLayout.setVisibility(View.GONE);
                datetimeGroup.setVisibility(View.VISIBLE);
                atherInfoGroup.setVisibility(View.VISIBLE);
            }

            if (!updateTimeLayer) {
                // The placeholder shows date, time and the add-city text but no city, temperature,
                // icon or update date.
                if (cw.getCity().compareTo("empty city") == 0) {
                    SLog.d("", " empty city !!!!!");
                    date.setVisibility(View.VISIBLE);
                    date.setText(cw.getConditions().getDate());

                    date.setGravity(Gravity.LEFT);

                    dstIcon.setVisibility(View.GONE);
                    dstIcon_Kor.setVisibility(View.GONE);

                    buildTimeTextImage(time1, cw.getConditions().getTime());

                    // Korean uses a separate AM/PM view; exactly one of the two is visible.
                    if (!(locale.getLanguage().equals(Locale.KOREAN.getLanguage()))) {
                        ampm_kor.setVisibility(View.GONE);
                        ampm.setVisibility(View.VISIBLE);

                        ampm.setTypeface(mtfTimeAMPMFont, 0);
                        ampm.setText(cw.getConditions().getAmpm());
                    } else {
                        ampm.setVisibility(View.GONE);
                        ampm_kor.setVisibility(View.VISIBLE);

                        ampm_kor.setTypeface(mtfTimeAMPMFont, 0);
                        ampm_kor.setText(cw.getConditions().getAmpm());
                    }

                    error.setVisibility(View.VISIBLE);
                    error.setText(cw.getConditions().getErrorMsg());

                    temperatureLayout.setVisibility(View.GONE);
                    cityIcon.setVisibility(View.GONE);

                    weatherIcon.setVisibility(View.GONE);

                    lastUpdate.setVisibility(View.GONE);

                    city.setVisibility(View.GONE);
                    conditionText.setVisibility(View.GONE);

                } else if (cw.getCity().compareTo("") != 0) {

                    // A real city shows name, condition, last update time, date, temperature and
                    // time.
                    city.setVisibility(View.VISIBLE);

                    city.setText(cw.getCity());

                    conditionText.setVisibility(View.VISIBLE);
                    conditionText.setText(cw.getConditions().getCondition());

                    String lastUpdateString = Util.getDateTimeStringForWidget(mContext, cw.getConditions()
                            .getUpdateDate());
                    SLog.d("", "lastUpdateString = " + lastUpdateString);
                    lastUpdate.setVisibility(View.VISIBLE);
                    lastUpdate.setText(lastUpdateString);

                    date.setVisibility(View.VISIBLE);
                    date.setText(cw.getConditions().getDate());

                    error.setVisibility(View.GONE);

                    date.setGravity(Gravity.LEFT);

                    // With icon animation on, the static icon keeps its space but stays invisible
                    // because the animated icon pieces are drawn instead.
                    if (isShowIconAni == true) {
                        weatherIcon.setVisibility(View.INVISIBLE);
                    } else {
                        weatherIcon.setImageResource(cw.getConditions().getIconId());
                        weatherIcon.setVisibility(View.VISIBLE);
                    }

                    temperatureLayout.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);

                    TextView temperatureText = (TextView)view.findViewById(R.id.temperature_text);
                    temperatureText.setText(cw.getConditions().getTemperature());

                    // The location marker is only shown for the current-location city.
                    if (cw.getLocation().equals("cityId:current")) { //Current City
                        cityIcon.setVisibility(View.VISIBLE);
                    } else {
                        cityIcon.setVisibility(View.GONE);
                    }

                    buildTimeTextImage(time1, cw.getConditions().getTime());

                    if (locale.getLanguage().equals(Locale.KOREAN.getLanguage()) == false) {
                        ampm_kor.setVisibility(View.GONE);
                        ampm.setVisibility(View.VISIBLE);

                        ampm.setTypeface(mtfTimeAMPMFont, 0);
                        ampm.setText(cw.getConditions().getAmpm());
                    } else {
                        ampm.setVisibility(View.GONE);
                        ampm_kor.setVisibility(View.VISIBLE);

                        ampm_kor.setTypeface(mtfTimeAMPMFont, 0);
                        ampm_kor.setText(cw.getConditions().getAmpm());
                    }

                    // Value 1 shows the DST icon, in its Korean variant for Korean.
                    if (cw.getConditions().getSummertime() == 1) {
                        if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
                            dstIcon.setVisibility(View.GONE);

                            dstIcon_Kor.setVisibility(View.VISIBLE);
                        } else {
                            dstIcon_Kor.setVisibility(View.GONE);

                            dstIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dstIcon.setVisibility(View.GONE);
                        dstIcon_Kor.setVisibility(View.GONE);
                    }

                    ImageView temperatureIcon = (ImageView)view.findViewById(R.id.temperature_icon);
                    // Temperature scale 1 uses the C icon, any other value the F icon.
                    temperatureIcon.setImageResource(cw.getConditions().getTempScale() == 1 ? R.drawable.weather_time_c
                            : R.drawable.weather_time_f);
                } else {
                    // A city with an empty name shows only its error message, centered.
                    error.setVisibility(View.VISIBLE);
                    error.setGravity(Gravity.CENTER_HORIZONTAL);
                    error.setText(cw.getConditions().getErrorMsg());

                    lastUpdate.setVisibility(View.GONE);

                    city.setVisibility(View.GONE);
                    conditionText.setVisibility(View.GONE);

                    date.setVisibility(View.GONE);
                    temperatureLayout.setVisibility(View.GONE);
                    cityIcon.setVisibility(View.GONE);

                    weatherIcon.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                }

                // Layout happens once; the two renders below differ only in which group is
                // visible.
                view.measure(textWidth, textHeight);
                view.layout(0, 0, textWidth, textHeight);

                // Each render passes the texture's previous id on, and the visibility set just
                // before each render decides which content that texture receives.
                datetimeGroup.setVisibility(View.INVISIBLE);
                atherInfoGroup.setVisibility(View.VISIBLE);
                int conditionTexID = getLayoutBitmapTextureId(cw.getConditionsTextTexture());
                cw.setConditionsTextTexture(conditionTexID);

                datetimeGroup.setVisibility(View.VISIBLE);
                atherInfoGroup.setVisibility(View.INVISIBLE);
                int timeTexID = getLayoutBitmapTextureId(cw.getTimeTextTexture());
                cw.setTimeTextTexture(timeTexID);
            } else {
                // Time-only update: the date-time group is shown and the other group hidden before
                // the time texture is redrawn; a nameless city hides the time.
                datetimeGroup.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
                atherInfoGroup.setVisibility(View.INVISIBLE);

                date.setText(cw.getConditions().getDate());

                if (cw.getCity().compareTo("") != 0) {
                    buildTimeTextImage(time1, cw.getConditions().getTime());
                    if (locale.getLanguage().equals(Locale.KOREAN.getLanguage()) == false) {
                        ampm_kor.setVisibility(View.GONE);
                        ampm.setVisibility(View.VISIBLE);

                        ampm.setTypeface(mtfTimeAMPMFont, 0);
                        ampm.setText(cw.getConditions().getAmpm());
                    } else {
                        ampm.setVisibility(View.GONE);
                        ampm_kor.setVisibility(View.VISIBLE);

                        ampm_kor.setTypeface(mtfTimeAMPMFont, 0);
                        ampm_kor.setText(cw.getConditions().getAmpm());
                    }
                } else {
                    timeLayout.setVisibility(View.GONE);
                }

                view.measure(textWidth, textHeight);
                view.layout(0, 0, textWidth, textHeight);

                int timeTexID = getLayoutBitmapTextureId(cw.getTimeTextTexture());
                cw.setTimeTextTexture(timeTexID);
            }
        }
    }

    private int getLayoutBitmapTextureId(int id) {
        // Draws the shared conditions layout, not a given view, into a transparent bitmap of the
        // layer size and uploads it, passing the previous id on to TextureManager.loadTexture; the
        // bitmap is recycled once uploaded.
        int textWidth = mConditionLayerWidth;
        int textHeight = mConditionLayerHeight;

        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCityConditionsLayout.draw(canvas);
        int texID = TextureManager.loadTexture(bitmap, true, id);
        bitmap.recycle();
        return texID;
    }

    //Icon .....
    private float mIconScaleX = 0.0f;
    /**
     * Icon scale and offset used by the base piece of every icon; 0 means not computed, see
     * prepareIconPanels.
     */
    private float mIconScaleY = 0.0f;
    private float mIconOffsetX = 0.0f;
    private float mIconOffsetY = 0.0f;

    /**
     * Full size of the sun flares, computed by makeEffectPanels_Sunny; flares grow and shrink
     * between 0 and this size.
     */
    private float mSunFlareScaleX = 0.0f;
    private float mSunFlareScaleY = 0.0f;

    /**
     * Number of sensor steps a flare needs to go from size 0 to full size.
     */
    private float mSensorScaleLevel = 0.0f;

    /**
     * Stillness state for sensorDirty: event counter, time of the last event, accumulated still
     * time, the sampled x value and the resulting flag.
     */
    private int logCnt = 0;
    private int mSensorEvtCnt = 0;
    private long mPreviousTime = 0;
    private long tSensorDuration = 0;
    private float mPreOffsetX = 0.0f;
    private float mMaxOffsetX = 0.0f;
    private float mMinOffsetX = 0.0f;
    private boolean bSensorDirty = false;

    private float[] calcIconScaleAndOffset(int resId, float offsetY) {
        // Reads only the drawable's bounds, then scales its pixel size by the surface and constant
        // 14; the offset puts the icon's edge at constants 10 and 11 plus offsetY. A 120 px wide
        // piece on a 720 px surface with constant 14 at 1 gives scale 0.1667 and offset constant
        // 10 minus 0.1667. The locals shadow the fields; only callers write the fields.
        BitmapFactory.Options option = Util.getBitmapOptions(mContext, resId);

        float iconWidth = (float)option.outWidth;
        float iconHeight = (float)option.outHeight;

        float mIconScaleX = iconWidth / mRenderer.getSurfaceWidth() * mGLConstants[14];
        float mIconScaleY = iconHeight / mRenderer.getSurfaceHeight() * mGLConstants[14];
        float mIconOffsetX = mGLConstants[10] - mIconScaleX;
        float mIconOffsetY = mGLConstants[11] + offsetY - mIconScaleY;

        float[] result = {
                mIconScaleX, mIconScaleY, mIconOffsetX, mIconOffsetY
        };
        return result;
    }

    private EffectObject makeEffectObject(String name, int textureID, int width, int height, float scaleX,
            float scaleY, float z, float alpha) {
        // Common setup of a full-surface effect object with scale, depth and starting alpha; the
        // second overload also sets an offset.
        EffectObject eo = new EffectObject(name);
        eo.setBackgroundTexture(textureID);

        eo.resetBackgroundDisplayInfo();
        eo.getDisplayInfos().getBackgroundInfo().setWidth(width);
        eo.getDisplayInfos().getBackgroundInfo().setHeight(height);

        eo.getDisplayInfos().getBackgroundInfo().scaleX = scaleX;
        eo.getDisplayInfos().getBackgroundInfo().scaleY = scaleY;

        eo.getDisplayInfos().setZ(z);
        eo.getDisplayInfos().getBackgroundInfo().alpha = alpha; 
        return eo;
    }

    private EffectObject makeEffectObject(String name, int textureID, int width, int height, float scaleX,
            float scaleY, float offsetX, float offsetY, float z, float alpha) {

        EffectObject eo = makeEffectObject(name, textureID, width, height, scaleX, scaleY, z, alpha);

        eo.getDisplayInfos().getBackgroundInfo().offsetX = offsetX;
        eo.getDisplayInfos().getBackgroundInfo().offsetY = offsetY;
        return eo;
    }

    private void makeIconPanels_Sunny() {

        // Nine pieces, the center and eight sun parts, in icon slots 0 to 8; all share the base
        // icon placement and start at alpha 0.
        int[] resIds = {
                R.drawable.icon_piece_sunny_center, R.drawable.sun1, R.drawable.sun2, R.drawable.sun3,
                R.drawable.sun4, R.drawable.sun5, R.drawable.sun6, R.drawable.sun7, R.drawable.sun8
        };

        for (int i = 0; i < resIds.length; i++) {
            EffectObject eo = new EffectObject("Icon Sunny  " + i);
            mIcon.add(eo);

            Bitmap bitmap = TextureManager.loadBitmap(mContext, resIds[i]);
            mTexId_Icon[i] = TextureManager.loadTexture(bitmap, true, mTexId_Icon[i]);
            eo.setBackgroundTexture(mTexId_Icon[i]);
            eo.resetBackgroundDisplayInfo();

            eo.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
            eo.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());

            eo.getDisplayInfos().getBackgroundInfo().scaleX = mIconScaleX;
            eo.getDisplayInfos().getBackgroundInfo().scaleY = mIconScaleY;
            eo.getDisplayInfos().getBackgroundInfo().alpha = 0.0f;
            eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetX = mIconOffsetX;
            eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetY = mIconOffsetY;
        }
    }

    private void makeIconPanels_Clear() {
        int[] resIds = {
                R.drawable.icon_piece_clear_moon, R.drawable.icon_piece_clear_under1,
                R.drawable.icon_piece_clear_under2, R.drawable.icon_piece_clear_under3
        };

        float startvalue = -1.0f;

        for (int i = 0; i < resIds.length; i++) {
            EffectObject eo = new EffectObject("Icon Clear Moon " + i);
            mIcon.add(eo);

            Bitmap bitmap = TextureManager.loadBitmap(mContext, resIds[i]);
            mTexId_Icon[i] = TextureManager.loadTexture(bitmap, true, mTexId_Icon[i]);
            eo.setBackgroundTexture(mTexId_Icon[i]);
            eo.resetBackgroundDisplayInfo();

            eo.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
            eo.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());

            eo.getDisplayInfos().getBackgroundInfo().scaleX = mIconScaleX;
            eo.getDisplayInfos().getBackgroundInfo().scaleY = mIconScaleY;
            eo.getDisplayInfos().getBackgroundInfo().alpha = 0.0f;

            // Under pieces start with texture offsets that alternate 1, -1, 1 for pieces 1, 2 and
            // 3; the moon keeps offset 0.
            if (i > 0) {
                // alternate the starting texture offset of the under pieces
                startvalue = startvalue * (-1.0f);
                eo.getDisplayInfos().getBackgroundInfo().texOffsetX = startvalue;
            }
            eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetX = mIconOffsetX;
            eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetY = mIconOffsetY;
        }
    }

    private void makeIconPanels_Rain() {
        // Piece 0 is the cloud placed like every base piece; the rest are drops, and the last one
        // fixes the drop size.
        int[] resIds = {
                R.drawable.icon_piece_cloud, R.drawable.icon_piece_rain_drop3, R.drawable.icon_piece_rain_drop2, R.drawable.icon_piece_rain_drop1
        };
        makeIconObject_Drop("Rain ", resIds, mGLConstants[12], false);
    }

    private void makeIconPanels_Snow() {
        int[] resIds = {
                R.drawable.icon_piece_cloud, R.drawable.icon_piece_snow_drop5,
                R.drawable.icon_piece_snow_drop_s2, R.drawable.icon_piece_snow_drop_s1, R.drawable.icon_piece_snow_drop4,
                R.drawable.icon_piece_snow_drop1, R.drawable.icon_piece_snow_drop2, R.drawable.icon_piece_snow_drop3
        };
        makeIconObject_Drop("Snow ", resIds, mGLConstants[12], false);
    }

    private void makeIconPanels_Shower() {
        int[] resIds = {
                R.drawable.icon_piece_cloud, R.drawable.icon_piece_shower_drop2,
                R.drawable.icon_piece_shower_drop1, R.drawable.icon_piece_shower_drop5,
                R.drawable.icon_piece_shower_drop3, R.drawable.icon_piece_shower_drop4
        };
        makeIconObject_Drop("Shower ", resIds, mGLConstants[12], false);
    }

    private void makeIconPanels_PartSunWithFlurri() {
        int[] resIds = {
                R.drawable.icon_piece_sun_cloud, R.drawable.icon_piece_p_flurries1,
                R.drawable.icon_piece_p_flurries2, R.drawable.icon_piece_p_flurries3,
                R.drawable.icon_piece_p_flurries4, R.drawable.icon_piece_p_flurries5,
                R.drawable.icon_piece_p_flurries6, R.drawable.icon_piece_p_flurries7
        };
        // Sun-cloud bases place their drops with offset constant 13, plain clouds with constant
        // 12.
        makeIconObject_Drop("partly sun With Flurri ", resIds, mGLConstants[13], false);
    }

    private void makeIconPanels_PartSunWithShower() {
        int[] resIds = {
                R.drawable.icon_piece_sun_cloud, R.drawable.icon_piece_p_shower1,
                R.drawable.icon_piece_p_shower2, R.drawable.icon_piece_p_shower3,
                R.drawable.icon_piece_p_shower4, R.drawable.icon_piece_p_shower5
        };
        makeIconObject_Drop("partly sun With Shower ", resIds, mGLConstants[13], false);
    }

    private void makeIconPanels_PartSunWithThunderShower() {
        int[] resIds = {
                R.drawable.icon_piece_sun_cloud, R.drawable.icon_piece_p_th_shower1,
                R.drawable.icon_piece_p_th_shower2, R.drawable.icon_piece_p_th_shower3,
                R.drawable.icon_piece_p_th_shower4, R.drawable.icon_piece_p_thunder
        };
        makeIconObject_Drop("PartSunWithThunderShower ", resIds, mGLConstants[13], true);
    }

    private void makeIconPanels_ThunderShower() {
        int[] resIds = {
                R.drawable.icon_piece_cloud, R.drawable.icon_piece_p_ts_shower2,
                R.drawable.icon_piece_p_ts_shower1, R.drawable.icon_piece_p_ts_shower4,
                R.drawable.icon_piece_p_ts_shower3, R.drawable.icon_piece_p_ts_thunder
        };
        makeIconObject_Drop("ThunderShower ", resIds, mGLConstants[12], true);
    }

    private void makeIconPanels_SnowMix() {
        int[] resIds = {
                R.drawable.icon_piece_cloud, R.drawable.icon_piece_snow_m_snow5,
                R.drawable.icon_piece_snow_m_rain4, R.drawable.icon_piece_snow_m_snow_f1,
                R.drawable.icon_piece_snow_m_snow4, R.drawable.icon_piece_snow_m_snow1,
                R.drawable.icon_piece_snow_m_snow2
        };
        makeIconObject_Drop("Snow Rain Mix ", resIds, mGLConstants[12], false);
    }

    private void makeIconPanels_Flurries() {
        int[] resIds = {
                R.drawable.icon_piece_cloud, R.drawable.icon_piece_snow_flurries7, R.drawable.icon_piece_snow_flurries6,
                R.drawable.icon_piece_snow_flurries5, R.drawable.icon_piece_snow_flurries4, R.drawable.icon_piece_snow_flurries1,
                R.drawable.icon_piece_snow_flurries2, R.drawable.icon_piece_snow_flurries3
        };
        makeIconObject_Drop("Flurries ", resIds, mGLConstants[12], false);
    }

    private void makeIconObject_Drop(String name, int[] resIds, float offset, boolean isThunder) {
        // Builds a multi-piece icon: the base piece at index 0 takes the shared icon placement,
        // every other piece the placement computed here.
        EffectObject eo;

        // All drop pieces use the size and position of the last resource, shifted by the given
        // vertical offset.
        float[] scaleNoffset = calcIconScaleAndOffset(resIds[resIds.length - 1], offset);

        for (int i = 0; i < resIds.length; i++) {
            eo = new EffectObject(name + i);
            mIcon.add(eo);

            Bitmap bitmap = TextureManager.loadBitmap(mContext, resIds[i]);
            mTexId_Icon[i] = TextureManager.loadTexture(bitmap, true, mTexId_Icon[i]);
            eo.setBackgroundTexture(mTexId_Icon[i]);
            eo.resetBackgroundDisplayInfo();

            eo.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
            eo.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());

            if (i > 0) {
                eo.getDisplayInfos().getBackgroundInfo().alpha = 0.0f;

                eo.getDisplayInfos().getBackgroundInfo().scaleX = scaleNoffset[0];
                eo.getDisplayInfos().getBackgroundInfo().scaleY = scaleNoffset[1];
                eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetX = scaleNoffset[2];
                eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetY = scaleNoffset[3];

                // Drops start with texture offset 1; with isThunder the last piece, the lightning,
                // keeps offset 0.
                if (isThunder) {
                    // the last piece (thunder) keeps its texture offset
                    if (i < resIds.length - 1) {
                        eo.getDisplayInfos().getBackgroundInfo().texOffsetY = 1.0f;
                    }
                } else {
                    eo.getDisplayInfos().getBackgroundInfo().texOffsetY = 1.0f;
                }

            } else {
                eo.getDisplayInfos().getBackgroundInfo().alpha = 0.0f;
                eo.getDisplayInfos().getBackgroundInfo().scaleX = mIconScaleX;
                eo.getDisplayInfos().getBackgroundInfo().scaleY = mIconScaleY;
                eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetX = mIconOffsetX;
                eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetY = mIconOffsetY;
            }
        }
    }

    private void makeIconPanels_Etc(int resId) { //Only One Image

        // Single-image icon in slot 0 with the shared placement.
        EffectObject eo = new EffectObject("Icon Etc ");
        mIcon.add(eo);

        Bitmap bitmap = TextureManager.loadBitmap(mContext, resId);
        mTexId_Icon[0] = TextureManager.loadTexture(bitmap, true, mTexId_Icon[0]);
        eo.setBackgroundTexture(mTexId_Icon[0]);
        eo.resetBackgroundDisplayInfo();

        eo.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        eo.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());

        eo.getDisplayInfos().getBackgroundInfo().alpha = 0.0f;
        eo.getDisplayInfos().getBackgroundInfo().scaleX = mIconScaleX;
        eo.getDisplayInfos().getBackgroundInfo().scaleY = mIconScaleY;
        eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetX = mIconOffsetX;
        eo.getDisplayInfos().getBackgroundInfo().mRotateOffsetY = mIconOffsetY;
    }

    //make Animation Objects
    //Rain
    private void makeEffectPanels_Rain() {
        // Three drop panels share one texture and sit at constant 53 minus 0.3, 0.2 and 0.1, each
        // nearer than the last; the rain layer is the shown city's second background, so
        // makeBGTexture must have loaded it for a rain index.
        mEffects.clear();

        Bitmap bitmap = TextureManager.loadBitmap(mContext, imgs_effect_Rain.getResourceId(0, -1));
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Drop scale is the bitmap's share of the surface times constants 70 and 71.
        float texScaleX = (float) bitmapWidth / (float)mRenderer.getSurfaceWidth() * mGLConstants[70];
        float texScaleY = (float) bitmapHeight / (float)mRenderer.getSurfaceHeight() * mGLConstants[71];
        
        mTexId_Effect[0] = TextureManager.loadTexture(bitmap, true, mTexId_Effect[0]);
        mEffects.add(makeEffectObject("Water Drop1", mTexId_Effect[0], mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(),
                texScaleX, texScaleY, mGLConstants[64], mGLConstants[65], mGLConstants[53] - 0.3f, 0.0f));

        mEffects.add(makeEffectObject("Water Drop2", mTexId_Effect[0], mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(),
                texScaleX, texScaleY,mGLConstants[66], mGLConstants[67], mGLConstants[53] - 0.2f, 0.0f));

        mEffects.add(makeEffectObject("Water Drop3", mTexId_Effect[0], mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(),
                texScaleX, texScaleY, mGLConstants[68], mGLConstants[69], mGLConstants[53] - 0.1f, 0.0f));

        mEffects.add(makeEffectObject("Rain", mCityWeathers.get(mCityIndex).getBackgroundTexture2(),
                mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(), mGLConstants[54], mGLConstants[55], mGLConstants[53], 0.0f));
    }

    ///Sunny
    private void makeEffectPanels_Sunny() {
        // Builds the sunny effect: sun light, sun and two flares in that order, because
        // onSensorChanged needs exactly four effects and treats index 2 as the left and index 3 as
        // the right flare.
        mEffects.clear();
        EffectObject eo = null;

        BitmapFactory.Options option = Util.getBitmapOptions(mContext, imgs_effect_Sunny.getResourceId(6, -1));

        // Full flare size comes from the size of resource 6 times constant 19.
        mSunFlareScaleX = (float)option.outWidth / (float)mRenderer.getSurfaceWidth() * mGLConstants[19];
        mSunFlareScaleY = (float)option.outHeight / (float)mRenderer.getSurfaceHeight() * mGLConstants[19];

        // Number of steps between flare offset constants 22 and 24 in units of constant 109; 0.3,
        // 0.1 and 0.02 give 10 steps.
        mSensorScaleLevel = (mGLConstants[22] - mGLConstants[24]) / mGLConstants[109];

        // Sixteen particles must exist before addLensFlareParticle seeds them.
        mParticle.clear();
        for (int loop = 0; loop < 16; loop++) {
            mParticle.add(new ParticleObject());
        }
        addLensFlareParticle();

        for (int i = 0; i < 8; i++) {
            Bitmap bitmap = TextureManager.loadBitmap(mContext, imgs_effect_Sunny.getResourceId(i, -1));
            mTexId_Effect[i] = TextureManager.loadTexture(bitmap, true, mTexId_Effect[i]);
        }

        //Sun Stream
        eo = new EffectObject("SunLight");
        // The sun light object receives the whole slot array, with slots 0 to 7 loaded above.
        eo.setEffectTexture(mTexId_Effect);
        eo.resetBackgroundDisplayInfo();
        eo.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        eo.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());
        mEffects.add(eo);

        //Sun Index [5]
        mEffects.add(makeEffectObject("Sun", mTexId_Effect[5], mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(), mGLConstants[25],
                mGLConstants[26], mGLConstants[27], mGLConstants[28], 0.0f, 1.0f));

        //Sun Flare [6,7]
        mEffects.add(makeEffectObject("left F", mTexId_Effect[6], mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(), 0.0f, 0.0f,
                mGLConstants[21], mGLConstants[22], mGLConstants[18], 0.0f));

        // Both flares start at scale 0 and alpha 0 at the same offset; sensor input grows them and
        // moves them toward constants 23 and 24.
        mEffects.add(makeEffectObject("right F", mTexId_Effect[7], mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(), 0.0f, 0.0f,
                mGLConstants[21], mGLConstants[22], mGLConstants[18], 0.0f));
    }

    ///Thunder
    private void makeEffectPanels_thunder() {
        // Loads all 18 thunder images into the effect slots, replacing the stored ids, but only
        // slots 0 and 6 become panels, both at depth constant 75.
        mEffects.clear();

        BitmapFactory.Options option = Util.getBitmapOptions(mContext, imgs_effect_Thunder.getResourceId(0, -1));
        int bitmapWidth = option.outWidth;
        int bitmapHeight = option.outHeight;

        float texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * mGLConstants[82];
        float texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * mGLConstants[83];

        for (int i = 0; i < 18; i++) {
            mTexId_Effect[i] = GLUtil.loadTexture(
                    GLUtil.loadBitmap(mContext, imgs_effect_Thunder.getResourceId(i, -1)), true);
        }

        //Main Thunder 
        mEffects.add(makeEffectObject("Thunder_center", mTexId_Effect[0], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[76], mGLConstants[77], mGLConstants[75], 0.0f));

        // Sub Thunder
        mEffects.add(makeEffectObject("Thunder_left", mTexId_Effect[6], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[78], mGLConstants[79], mGLConstants[75], 0.0f));
    }

    private void makeEffectPanels_cloudy() {
        // Six cloud panels, three shadows then three clouds for the back, center and left
        // positions; setCloudyOffset moves the first half with the tilt and the second half
        // against it, so this order matters.
        mEffects.clear();
        CityWeather cw = mCityWeathers.get(mCityIndex);
        // Night images replace the day ones in the same slots; sizes are always taken from the
        // first day image.
        boolean isDay = mCityDayOrNight.get(cw.getLocation());

        if (isDay == true) {
            for (int i = 0; i < 6; i++) {
                mTexId_Effect[i] = GLUtil.loadTexture(
                        GLUtil.loadBitmap(mContext, imgs_effect_Cloudy.getResourceId(i, -1)), true);
            }
        } else {
            for (int i = 0; i < 6; i++) {
                mTexId_Effect[i] = GLUtil.loadTexture(
                        GLUtil.loadBitmap(mContext, imgs_effect_Cloudy_night.getResourceId(i, -1)), true);
            }
        }

        BitmapFactory.Options option = Util.getBitmapOptions(mContext, imgs_effect_Cloudy.getResourceId(0, -1));
        int bitmapWidth = option.outWidth;
        int bitmapHeight = option.outHeight;

        //Back Cloudy Shadow
        float texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[93] + mGLConstants[94]);
        float texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[93] + mGLConstants[95]);
        mEffects.add(makeEffectObject("cloudy_01_shadow", mTexId_Effect[0], mRenderer.getSurfaceWidth(), mRenderer.getSurfaceHeight(),
             texScaleX, texScaleY, mGLConstants[86], mGLConstants[87] - mGLConstants[92], mGLConstants[85] - 0.12f, 0.0f));

        //Center Cloudy Shadow
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[93] + mGLConstants[96]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[93] + mGLConstants[97]);
        mEffects.add(makeEffectObject("cloudy_02_shadow", mTexId_Effect[1], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[88], mGLConstants[89] - mGLConstants[92], mGLConstants[85] - 0.1f, 0.0f));

        //Left Cloudy Shadow
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[93] + mGLConstants[98]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[93] + mGLConstants[99]);
        mEffects.add(makeEffectObject("cloudy_03_shadow", mTexId_Effect[2], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[90], mGLConstants[91] - mGLConstants[92], mGLConstants[85] - 0.06f, 0.0f));

        // Back Cloudy
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[93] + mGLConstants[94]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[93] + mGLConstants[95]);
        mEffects.add(makeEffectObject("cloudy_01", mTexId_Effect[3], mRenderer.getSurfaceWidth(),mRenderer.getSurfaceHeight(), texScaleX,
                texScaleY, mGLConstants[86], mGLConstants[87] - mGLConstants[92], mGLConstants[85] - 0.05f, 0.0f));

        // Center Cloudy
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[93] + mGLConstants[96]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[93] + mGLConstants[97]);
        mEffects.add(makeEffectObject("cloudy_02", mTexId_Effect[4], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[88], mGLConstants[89], mGLConstants[85] - 0.04f, 0.0f));

        // Left Cloudy
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[93] + mGLConstants[98]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[93] + mGLConstants[99]);
        mEffects.add(makeEffectObject("cloudy_03", mTexId_Effect[5], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[90], mGLConstants[91] - mGLConstants[92], mGLConstants[85] - 0.03f, 0.0f));
    }

    private void makeEffectPanels_SunnyCloudy() {
        // Same layout as the cloudy effect, using constants 29 to 42 and vertical margin constant
        // 35; the three shadows come first, then the three clouds.
        mEffects.clear();
        CityWeather cw = mCityWeathers.get(mCityIndex);
        boolean isDay = mCityDayOrNight.get(cw.getLocation());

        if (isDay == true) {
            for (int i = 0; i < 6; i++) {
                mTexId_Effect[i] = GLUtil.loadTexture(
                        GLUtil.loadBitmap(mContext, imgs_effect_Sunny_Cloudy.getResourceId(i, -1)), true);
            }
        } else {
            for (int i = 0; i < 6; i++) {
                mTexId_Effect[i] = GLUtil.loadTexture(
                        GLUtil.loadBitmap(mContext, imgs_effect_Sunny_Cloudy_night.getResourceId(i, -1)), true);
            }
        }

        BitmapFactory.Options option = Util.getBitmapOptions(mContext, imgs_effect_Sunny_Cloudy.getResourceId(0, -1));
        int bitmapWidth = option.outWidth;
        int bitmapHeight = option.outHeight;

        // Shadow
        // High Cloudy Shadow
        float texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[36] + mGLConstants[37]);
        float texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[36] + mGLConstants[38]);
        mEffects.add(makeEffectObject("cloudy_high_shadow", mTexId_Effect[0], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[29], mGLConstants[30] - mGLConstants[35], mGLConstants[85] - 0.06f, 0.0f));

        // Centor Cloudy Shadow
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[36] + mGLConstants[39]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[36] + mGLConstants[40]);
        mEffects.add(makeEffectObject("cloudy_center_shadow", mTexId_Effect[1], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[31], mGLConstants[32] - mGLConstants[35], mGLConstants[85] - 0.05f, 0.0f));

        // Left Cloudy Shadow
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[36] + mGLConstants[41]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[36] + mGLConstants[42]);
        mEffects.add(makeEffectObject("cloudy_low_shadow", mTexId_Effect[2], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[33], mGLConstants[34] - mGLConstants[35], mGLConstants[85] - 0.04f, 0.0f));

        // High Cloudy Png File
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[36] + mGLConstants[37]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[36] + mGLConstants[38]);
        mEffects.add(makeEffectObject("cloudy_low_shadow", mTexId_Effect[3], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[29], mGLConstants[30], mGLConstants[85] - 0.03f, 0.0f));

        // Centor Cloudy Png File
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[36] + mGLConstants[39]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[36] + mGLConstants[40]);
        mEffects.add(makeEffectObject("cloudy_center", mTexId_Effect[4], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[31], mGLConstants[32], mGLConstants[85] - 0.02f, 0.0f));

        // Left Cloudy Png File
        texScaleX = (float) bitmapWidth / (float) mRenderer.getSurfaceWidth() * (mGLConstants[36] + mGLConstants[41]);
        texScaleY = (float) bitmapHeight / (float) mRenderer.getSurfaceHeight() * (mGLConstants[36] + mGLConstants[42]);
        mEffects.add(makeEffectObject("cloudy_low", mTexId_Effect[5], mRenderer.getSurfaceWidth(),
                mRenderer.getSurfaceHeight(), texScaleX, texScaleY, mGLConstants[33], mGLConstants[34], mGLConstants[85] - 0.01f, 0.0f));
    }

    private void makeEffectPanels_snow() {
        // Builds the snow effect: physics snow is reset, five images load into slots 0 to 4, one
        // falling-snow object gets all slots, 60 particles are seeded, and three under objects sit
        // 0.22 below center at depth constant 9.
        mEffects.clear();

        //physic snow
        mPhysicsSnowManager.destroyAllSnows();

        for (int i = 0; i < 5; i++) {
            mTexId_Effect[i] = GLUtil.loadTexture(
                    GLUtil.loadBitmap(mContext, imgs_effect_Snow.getResourceId(i, -1)), true);
        }

        EffectObject eo = new EffectObject("Snow Fall");
        mEffects.add(eo);
        eo.setEffectTexture(mTexId_Effect);
        eo.resetBackgroundDisplayInfo();
        eo.getDisplayInfos().getBackgroundInfo().setWidth(mRenderer.getSurfaceWidth());
        eo.getDisplayInfos().getBackgroundInfo().setHeight(mRenderer.getSurfaceHeight());

        mParticle.clear();
        for (int loop = 0; loop < 60; loop++) {
            mParticle.add(new ParticleObject());
        }
        addSnowParticle();

        //Snow under
        for (int index = 0; index < 3; index++) {
            EffectObject eo1 = makeEffectObject("Snow Under " + index, mTexId_Effect[5], mRenderer.getSurfaceWidth(),
                    mRenderer.getSurfaceHeight(), mGLConstants[47], mGLConstants[48], 0f, -0.22f, mGLConstants[9], 0.0f);
            eo1.setEffectTexture(mTexId_Effect);
            mEffects.add(eo1);
        }
    }

    public void addSnowParticle() {
        // Seeds 60 snow particles with random positions and speeds; mParticle must already hold 60
        // entries.
        for (int loop = 0; loop < 60; loop++) {
            ParticleObject p_o = mParticle.get(loop);
            p_o.active = true;
            p_o.life = 1.0f;
            // Math.random() is below 1, so the remainder by 100 leaves it unchanged and fade lies
            // between 0 and 0.001.
            p_o.fade = (float) (Math.random() % 100) / 1000.0f;

            p_o.x = (float) (Math.random() * 2) - 1.0f; //-1 -> 1:x 
            p_o.y = (float) (Math.random() * 7) - 0.75f; //-0.75 -> 6.25:y
            p_o.z = (float) (Math.random() * 999 + 1) * -1.0f; //-1 -> -1000:z

            p_o.xi = (float) (Math.random() * 0.8) - 0.4f; //-0.4 -> 0.4:x
            p_o.yi = (float) (Math.random() * 0.6); //0 -> 0.6 :y
            p_o.zi = (float) (Math.random() * 0.6); //0 -> 0.6 :z

            // Horizontal drift is 5 % of the initial speed and gravity a fixed -0.08.
            p_o.xg = p_o.xi * 0.05f;
            p_o.yg = -0.08f;
            p_o.zg = 0.0f;

            p_o.rotate = (int) (Math.random() * 10);
            // Particles 49 to 59, eleven in all, use the second texture.
            p_o.texture = loop > 48 ? 1 : 0;
            p_o.alpha = 0.0f;
        }
    }

    public void addLensFlareParticle() {
        // Seeds 16 lens flare particles along a line from the sun position, constants 15 and 16.
        // Lower indices lie farther back: particle 0 gets z between -651 and -641, particle 15
        // between -51 and -41. Speed and gravity grow with index minus one, so particle 1 stays at
        // the sun.
        for (int loop = 0; loop < 16; loop++) {
            ParticleObject p_o = mParticle.get(loop);
            p_o.active = true;
            p_o.life = 1.0f;
            p_o.fade = 1.0f;
            p_o.x = mGLConstants[15];
            p_o.y = mGLConstants[16];
            p_o.z = (float) (-1 + ((16 - loop) * -40.0f + Math.random() * -10.0f));
            p_o.xi = -0.5f * (float) (loop - 1);
            p_o.yi = -0.9f * (float) (loop - 1);
            p_o.zi = 0.0f;
            p_o.xg = -0.03f * (loop - 1);
            p_o.yg = -0.06f * (loop - 1);
            p_o.zg = 0.0f;

            p_o.texture = (loop % 3 == 0) ? 1 : 0;
            // Alpha falls with the index: 0.7 for particle 0 and about 0.2 for particle 11.
            p_o.alpha = 0.7f - (float) loop / 22;
            p_o.size = (float) (Math.random() * 0.16f + 0.08f + 0.008f * (16 - loop));
            // Particle 0 is the large main flare at full alpha, the one isLensFlare checks;
            // particle 1 has size 0, and 5, 6, 13 and 14 use other textures, with 6 and 14 rotated
            // and dimmer.
            if (loop == 0) {
                p_o.size = 0.5f;
                p_o.texture = 4;
                p_o.alpha = 1.0f;
            } else if (loop == 1) {
                p_o.size = 0.0f;
            } else if (loop == 5) {
                p_o.texture = 2;
            } else if (loop == 6) {
                p_o.size = 0.6f;
                p_o.texture = 3;
                p_o.zr = 0.4f;
                p_o.alpha = p_o.alpha / 4;
            } else if (loop == 13) {
                p_o.texture = 2;
            } else if (loop == 14) {
                p_o.size = 0.5f;
                p_o.texture = 3;
                p_o.zr = 0.4f;
                p_o.alpha = p_o.alpha / 3;
            }
        }
    }

    public void clearAllEffectObj() {
        // Empties effects, icons and particles and has TextureManager drop effect textures; every
        // effect build runs it first.
        SLog.d("", "clearAllEffectObj");
        if (mEffects != null)
            mEffects.clear();
        if (mIcon != null)
            mIcon.clear();
        if (mParticle != null)
            mParticle.clear();
        mTextureManager.clearAllEffectTexture();
    }

    public void clearAllBGObj() {
        // Frees background textures through TextureManager and then the cached ones held here.
        mTextureManager.clearAllBGTexture();
        clearBGTextureMap();
    }

    public void clearBGTextureMap() {
        // Deletes every cached texture GL still knows and resets its entry to -1, keeping the
        // maps; any exception, such as unboxing a missing key, stops the loop and is logged.
        try {
            int[] texturesID = new int[1];
            for (int i = 0; i < glConstants.WEATHER_IDX.length; i++) {
                if (mNormalBGTexIDMap != null) {
                    texturesID[0] = mNormalBGTexIDMap.get(glConstants.WEATHER_IDX[i]);
                    if (texturesID[0] != -1) {
                        if (GLES20.glIsTexture(texturesID[0])) {
                            GLES20.glDeleteTextures(1, texturesID, 0);
                        }
                        mNormalBGTexIDMap.put(glConstants.WEATHER_IDX[i], -1);
                    }
                }

                if (mNormalBG2TexIDMap != null) {
                    texturesID[0] = mNormalBG2TexIDMap.get(glConstants.WEATHER_IDX[i]);
                    if (texturesID[0] != -1) {
                        if (GLES20.glIsTexture(texturesID[0])) {
                            GLES20.glDeleteTextures(1, texturesID, 0);
                        }
                        mNormalBG2TexIDMap.put(glConstants.WEATHER_IDX[i], -1);
                    }
                }

                if (mBlurBGTexIDMap != null) {
                    texturesID[0] = mBlurBGTexIDMap.get(glConstants.WEATHER_IDX[i]);
                    if (texturesID[0] != -1) {
                        if (GLES20.glIsTexture(texturesID[0])) {
                            GLES20.glDeleteTextures(1, texturesID, 0);
                        }
                        mBlurBGTexIDMap.put(glConstants.WEATHER_IDX[i], -1);
                    }
                }

                if (mNightEffectTexIDMap != null) {
                    texturesID[0] = mNightEffectTexIDMap.get(glConstants.WEATHER_IDX[i]);
                    if (texturesID[0] != -1) {
                        if (GLES20.glIsTexture(texturesID[0])) {
                            GLES20.glDeleteTextures(1, texturesID, 0);
                        }
                        mNightEffectTexIDMap.put(glConstants.WEATHER_IDX[i], -1);
                    }
                }

            }
        } catch (Exception e) {
            SLog.d("", "clearBGTextureMap failed");
            e.printStackTrace();
        }
    }

    public void clearAllConditionObj() {
        mTextureManager.clearAllConditionTexture();
    }

    private void clearRefreshTexture() {
        // Deletes the shared refresh and progress textures and marks them -1, so
        // createRefreshTexture has nothing left to delete.
        int[] textureId = new int[1];
        if (mRefreshTextureId != -1) {
            textureId[0] = mRefreshTextureId;
            GLES20.glDeleteTextures(1, textureId, 0);
            mRefreshTextureId = -1;
        }
        if (mProgressTextureId != -1) {
            textureId[0] = mProgressTextureId;
            GLES20.glDeleteTextures(1, textureId, 0);
            mProgressTextureId = -1;
        }
    }

    private void clearTextureMap() {
        // Drops the cache maps without deleting any GL texture; init creates new maps right after
        // calling this.
        if (mNormalBGTexIDMap != null) {
            mNormalBGTexIDMap.clear();
            mNormalBGTexIDMap = null;
        }

        if (mNormalBG2TexIDMap != null) {
            mNormalBG2TexIDMap.clear();
            mNormalBG2TexIDMap = null;
        }

        if (mBlurBGTexIDMap != null) {
            mBlurBGTexIDMap.clear();
            mBlurBGTexIDMap = null;
        }

        if (mNightEffectTexIDMap != null) {
            mNightEffectTexIDMap.clear();
            mNightEffectTexIDMap = null;
        }
    }

    public void allCityClear() {
        // Full teardown for onStop: stops animations, frees textures and shaders, and drops the
        // managers, constants, caches and resource arrays. Afterwards resetAnimation and
        // restartAnimation return early because the animation manager is null.
        SLog.d("", "allCityClear");
        mAnimationManager.allAnimationStop();
        clearAllEffectObj();
        clearAllBGObj();
        clearAllConditionObj();
        clearRefreshTexture();
        mTextureManager.clearAllShader();

        mtfTimeAMPMFont = null;
        if (mCityWeathers != null) {
            mCityWeathers.clear();
        }
        if (mIcon != null) {
            mIcon.clear();
        }
        mCityPreIndex = -1;

        // The managers lose their constant table before they are dropped.
        mTextureManager.setGLConstants(null);
        mAnimationManager.setGLConstants(null);
        mTextureManager = null;
        mAnimationManager = null;

        clearTextureMap();
        mGLConstants = null;

        if (imgs_normal_BG != null) {
            imgs_normal_BG.recycle();
            imgs_normal_BG = null;
        }
        if (imgs_blur_BG != null) {
            imgs_blur_BG.recycle();
            imgs_blur_BG = null;
        }
        if (imgs_effect_Sunny != null) {
            imgs_effect_Sunny.recycle();
            imgs_effect_Sunny = null;
        }
        if (imgs_effect_Rain != null) {
            imgs_effect_Rain.recycle();
            imgs_effect_Rain = null;
        }
        if (imgs_effect_Cloudy != null) {
            imgs_effect_Cloudy.recycle();
            imgs_effect_Cloudy = null;
        }
        if (imgs_effect_Cloudy_night != null) {
            imgs_effect_Cloudy_night.recycle();
            imgs_effect_Cloudy_night = null;
        }
        if (imgs_effect_Sunny_Cloudy != null) {
            imgs_effect_Sunny_Cloudy.recycle();
            imgs_effect_Sunny_Cloudy = null;
        }
        if (imgs_effect_Sunny_Cloudy_night != null) {
            imgs_effect_Sunny_Cloudy_night.recycle();
            imgs_effect_Sunny_Cloudy_night = null;
        }
        if (imgs_effect_Snow != null) {
            imgs_effect_Snow.recycle();
            imgs_effect_Snow = null;
        }
        if (imgs_effect_Thunder != null) {
            imgs_effect_Thunder.recycle();
            imgs_effect_Thunder = null;
        }

        clearInnerLine();
    }

    public void resetCurrentBGDisplayInfo() {
        // Puts the shown city's background back to constant scale, the full uncropped texture and
        // no sample distance; does nothing after allCityClear because the constants are null.
        if (mCityWeathers == null || mCityWeathers.size() <= mCityIndex || mGLConstants == null)
            return;

        mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().scaleX = mGLConstants[1];
        mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().scaleY = mGLConstants[2];
        mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().sampleDist = 0.0f;
        mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().texScaleX = 1.0f;
        mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().texScaleY = 1.0f;
        mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().texOffsetX = 0.0f;
        mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().texOffsetY = 0.0f;
    }

    public void resetAnimation() {
        // Stops all animations and resets the shown background; needs a city and a live animation
        // manager.
        if (mRenderer == null || 
            mAnimationManager == null
            || mCityWeathers.size() == 0)
            return;

        mAnimationManager.allAnimationStop();
        resetCurrentBGDisplayInfo();
    }

    public void restartAnimation() {
        // Restarts the animations of the current effects; sunny re-seeds the flare particles
        // first, and effect animation only runs for a non-zero type.
        if (mRenderer == null || 
            mAnimationManager == null
            || mCityWeathers.size() == 0)
            return;

        if (mEffectAinmType > 0) {
            if (mEffectAinmType == 4) {
                addLensFlareParticle();
            }
            mAnimationManager.startWeatherEffectAnimation();
        }

        if (getIsShowIconAni() == true) {
            mAnimationManager.startWeatherIconAnimation();
        }
        mAnimationManager.startBGEffectAnimation();
    }

    public void onPause() {
        // Only after an activity was started from the widget are textures paused, the saved
        // selection dropped and animations reset; the sun direction is reset in every case.
        if (mStartActivity) {
            
            mTextureManager.setPaused(true);

            //Init
            mLastSelectLocation = -1; 
            resetAnimation();
        }
        mSensorDirection = 0.0f;
    }

    public void onResume(boolean isChangeModeAfterLauncherResume) {

        // Settings are reloaded on every resume so effect switches changed meanwhile are used by
        // the next build.
        mTextureManager.setPaused(false);
        mSetting = DBHelper.getSettingsForMain(mContext);
        // After a started activity a normal resume asks for a full panel rebuild, while a resume
        // caused by a mode change only updates the time.
        if (mStartActivity) {
            if (isChangeModeAfterLauncherResume == false) {
                NeedUpdatePanel = true;
            } else {
                mRenderer.updateTime();
            }
        }

        //Set mStartActivity
        mStartActivity = false;
        if (mWeatherClockData != null) {
            mWeatherClockData.setIsAnimCityChange(false);
        }
        SLog.d("", "onR : isAni = " + mIsAnimating);
    }

    public void onStop() {
        // Clears the animation flags, frees everything through allCityClear and stops the snow
        // physics.
        mIsAnimating = false;
        mIsRefreshAnimating = false;
        if (mWeatherClockData != null) {
            mWeatherClockData.setIsAnimCityChange(false);
        }

        allCityClear();

        mPhysicsSnowManager.onStop();
    }

    public void setSetting() {
        mSetting = DBHelper.getSettingsForMain(mContext);
    }

    //Sensor
    public int isUseSensor() {
        // Returns 1 when sensor input should move the effects: a sensor must exist and be enabled
        // in settings; snow always qualifies, sunny needs its four effects and no visible lens
        // flare, and both cloudy types need their six effects.
        if (mRenderer.getSensorManager() == null 
            || mRenderer.getSensor() == null 
            || mSetting.getmEffectSensor() == 0) {
            return 0;
        } else {

            switch (mEffectAinmType) {
                case 2: // snow sensor
                    return 1;
                case 4: //lens flare
                    if ((mEffects == null
                            || mEffects.size() != 4
                            || isLensFlare() == true)) {
                        return 0;
                    } else {
                        return 1;
                    }
                case 8: //cloudy
                    if (mEffects != null && mEffects.size() == 6) {
                        return 1;
                    } else {
                        return 0;
                    }
                case 32: //sunny cloudy
                    if (mEffects != null && mEffects.size() == 6) {
                        return 1;
                    } else {
                        return 0;
                    }
                default:
                    return 0;
            }
        }
    }

    public boolean isSensorDirty() {
        return bSensorDirty;
    }

    public void setSensorDuration(long time) {
        tSensorDuration = time;
    }

    public boolean sensorDirty(float eventX) throws NullPointerException {
        // For effects other than snow, reports whether the device has been still for over 3000 ms.
        // Time since the previous call adds up, and a move of x by more than constant 107 from the
        // sampled value resets it; events every 20 ms without movement make it true after 150
        // events. Snow always returns true.
        long time = System.currentTimeMillis();
        long dt = time - mPreviousTime;
        if (mEffectAinmType != 2) {
            tSensorDuration += dt;
            mMaxOffsetX = Math.max(mPreOffsetX, eventX);
            mMinOffsetX = Math.min(mPreOffsetX, eventX);
            if ((mMaxOffsetX - mMinOffsetX) > mGLConstants[107]
                    || (mMinOffsetX - mMaxOffsetX) < -mGLConstants[107]) {
                tSensorDuration = 0;
            }
            mPreviousTime = time;
            // The reference x is refreshed on every third event, and the counter restarts after
            // passing 1000.
            if (mSensorEvtCnt++ % 3 == 0) {
                mPreOffsetX = eventX;
                if (mSensorEvtCnt > 1000)
                    mSensorEvtCnt = 0;
            }
            if (tSensorDuration > 3000) {
                bSensorDirty = true;
            } else {
                bSensorDirty = false;
            }
            return bSensorDirty;
        }
        return true;
    }

    public void onSensorChanged(SensorEvent event) {
        // Routes one sensor event to the current effect: clouds move with the tilt, sunny flares
        // grow or shrink, and snow checks for a shake. Null and index errors are caught and
        // printed, so one bad event does not escape the callback.
        try {
            if (isUseSensor() == 0) {
                SLog.d("", "No use sensor!!");
                return;
            }

            //no update onSensorChanged when the animation object is to be changed
            if (NeedUpdatePanel == true)
                return;

            // Portrait uses x for horizontal and y for vertical movement; landscape swaps the
            // axes.
            float cloudyOffsetX = event.values[0] * mGLConstants[100];
            float cloudyOffsetY = event.values[1] * mGLConstants[101];
            float sunlightOffsetX = event.values[0] * mGLConstants[103];
            if (mRenderer.getWidgetMode() == Configuration.ORIENTATION_LANDSCAPE) {

                cloudyOffsetX = event.values[1] * mGLConstants[100];
                cloudyOffsetY = event.values[0] * mGLConstants[101];
                sunlightOffsetX = event.values[1] * mGLConstants[103];
            }

            // In stillness-tracking mode a moving device requests a draw, and a still device with
            // no running animation and no visible snow stops animating.
            if (mSensorDdirty) {
                if (sensorDirty(event.values[0]) == false) {
                    mRenderer.requestDraw();
                } else if ((!mAnimationManager.isAnimating() || mAnimationManager.isEnded())
                        && (!mTextureManager.isSnows() || !(mPhysicsSnowManager.getSnowAlpha() > 0.0f))) {
                    //Stop Animation when nothing is animating and no snow is visible
                    setIsAnimating(false);
                }

            }

            if (logCnt % 100 == 0) {
                SLog.d(true, "", "onSensorChanged offsetX = " + cloudyOffsetX + ", offsetY = " + cloudyOffsetY);

                if (logCnt > 1000)
                    logCnt = 0;
            }
            logCnt++;

            // The base offsets of the back, center and left clouds are passed together with the
            // shadow margin.
            if (mEffectAinmType == 8) { //cloudy
                float offsetX[] = {
                        mGLConstants[86], mGLConstants[88], mGLConstants[90]
                };
                float offsetY[] = {
                        mGLConstants[87], mGLConstants[89], mGLConstants[91]
                };

                setCloudyOffset(cloudyOffsetX, cloudyOffsetY, 6, offsetX, offsetY, mGLConstants[92]);
            } else if (mEffectAinmType == 32) { //Sunny Cloudy
                float offsetX[] = {
                        mGLConstants[29], mGLConstants[31], mGLConstants[33]
                };
                float offsetY[] = {
                        mGLConstants[30], mGLConstants[32], mGLConstants[34]
                };
                setCloudyOffset(cloudyOffsetX, cloudyOffsetY, 6, offsetX, offsetY, mGLConstants[35]);

            } else if (mEffectAinmType == 4) { //sunny  (sensor direction change)

                EffectObject eo = null;
                EffectObject eo2 = null;

                if (mEffects != null && mEffects.size() == 4) {

                    // The direction only updates within plus or minus constant 106, so larger
                    // tilts keep the last value.
                    if ((sunlightOffsetX >= -mGLConstants[106]) 
                            && (sunlightOffsetX <= mGLConstants[106])) { // direction limit
                        mSensorDirection = -sunlightOffsetX;
                    }

                    if (mEffects.get(0) != null) {
                        eo = mEffects.get(2);

                        eo2 = mEffects.get(3);
                    }

                    if (logCnt % 100 == 0) {
                        SLog.d("", "==== SUNNY mSensorDirection = " + mSensorDirection);
                    }

                    // Outside a dead zone of 0.02, tilting right first shrinks a visible right
                    // flare and only once it is gone grows the left one; tilting left does the
                    // mirror. Inside the dead zone whichever flare is visible shrinks, the right
                    // one first.
                    if (mSensorDirection > 0.02f) { //Right
                        if (eo2.getDisplayInfos().getBackgroundInfo().alpha > 0.0f) {
                            setRightFlare(eo2, true);
                        } else {
                            setLeftFlare(eo, false);
                        }
                    } else if (mSensorDirection < -0.02f) { //Left
                        if (eo.getDisplayInfos().getBackgroundInfo().alpha > 0.0f) {
                            setLeftFlare(eo, true);
                        } else {
                            setRightFlare(eo2, false);
                        }
                    } else {
                        if (eo2.getDisplayInfos().getBackgroundInfo().alpha > 0.0f) {

                            setRightFlare(eo2, true);
                        } else if (eo.getDisplayInfos().getBackgroundInfo().alpha > 0.0f) {

                            setLeftFlare(eo, true);
                        }
                    }
                }
            } else if (mEffectAinmType == 2) { //snow
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // At rest the magnitude is about gravity, 9.8, inside the 6.8 to 12.8 band; a
                // shake starts only when all ten stored samples lie outside the band and ends when
                // none do.
                float magnitude = FloatMath.sqrt(x * x + y * y + z * z);
                int cnt_shake = 0;
                mArrayMagnitude[mShakeCnt++ % NUMSAMPLE] = magnitude;
                for (int i = 0; i < NUMSAMPLE; i++) {
                    if (mArrayMagnitude[i] < MIN_MAGNITUDE || mArrayMagnitude[i] > MAX_MAGNITUDE) {
                        cnt_shake++;
                    }
                }

                if (cnt_shake >= NUMSAMPLE && !mIsshake) {
                    shakeStart();
                    mIsshake = true;
                } else if (cnt_shake == 0 && mIsshake) {
                    mIsshake = false;
                    shakeStop();
                }
            }//End of Snow Animation Shaking
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e1) {
            e1.printStackTrace();
        }
    }

    public void setCloudyOffset(float x, float y, int objCnt, float[] offsetX, float[] offsetY, float marginY)
            throws NullPointerException { //objCnt : cloudy 6,sunnyCloudy 6

        // Ignores the event when either value lies outside constants 105 to 104. Otherwise
        // shadows, the first half, move with the tilt and sit marginY lower, clouds move against
        // it, and the background follows x; x 0.02 with base 0.1 puts a shadow at 0.12 and its
        // cloud at 0.08.
        if (x < mGLConstants[105]
                || x > mGLConstants[104]
                || y < mGLConstants[105]
                || y > mGLConstants[104]
        ) { //Out Of Range
            return;
        }

        try {

            if (mEffects != null && mEffects.size() == objCnt) {
                EffectObject eo;

                for (int i = 0; i < objCnt / 2; i++) {
                    if (mEffects.get(i) != null) {
                        eo = mEffects.get(i);
                        eo.getDisplayInfos().getBackgroundInfo().offsetX = offsetX[i] + x;
                        eo.getDisplayInfos().getBackgroundInfo().offsetY = offsetY[i] - marginY + y;
                    }
                }

                for (int i = 0; i < objCnt / 2; i++) {
                    if (mEffects.get(i + (objCnt / 2)) != null) {
                        eo = mEffects.get(i + (objCnt / 2));

                        eo.getDisplayInfos().getBackgroundInfo().offsetX = (-x) + offsetX[i];
                        eo.getDisplayInfos().getBackgroundInfo().offsetY = (-y) + offsetY[i];
                    }
                }
                if (mCityWeathers.get(mCityIndex) != null) {
                    mCityWeathers.get(mCityIndex).getDisplayInfos().getBackgroundInfo().offsetX = x;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            SLog.e("", "setCloudyOffset : IndexOutOfBoundsException : ");
            e.printStackTrace();
        }
    }

    public float calcValue(float start, float end, float v) {
        // Linear interpolation: v 0 gives start, v 1 gives end and 0.5 the midpoint.
        return start + (end - start) * v;
    }

    public void setLeftFlare(EffectObject eo, boolean isIN) throws NullPointerException {
        // Grows or shrinks a flare by one step, the full size divided by mSensorScaleLevel, and
        // moves its alpha by constant 110. Scale is clamped to 0..full, the offset runs from
        // constants 21 and 22 at size 0 to 23 and 24 at full size, and alpha is clamped to
        // 0..constant 20. With 10 steps, one grow from 0 reaches 10 % of the size and of the path.
        float scaleX = mSunFlareScaleX * (1.0f / mSensorScaleLevel);
        float scaleY = mSunFlareScaleY * (1.0f / mSensorScaleLevel);

        if (isIN == true) {

            eo.getDisplayInfos().getBackgroundInfo().scaleX -= scaleX;
            eo.getDisplayInfos().getBackgroundInfo().scaleY -= scaleY;
            eo.getDisplayInfos().getBackgroundInfo().alpha -= mGLConstants[110];
        } else {

            eo.getDisplayInfos().getBackgroundInfo().scaleX += scaleX;
            eo.getDisplayInfos().getBackgroundInfo().scaleY += scaleY;
            eo.getDisplayInfos().getBackgroundInfo().alpha += mGLConstants[110];
        }

        if (eo.getDisplayInfos().getBackgroundInfo().scaleX > mSunFlareScaleX) {
            eo.getDisplayInfos().getBackgroundInfo().scaleX = mSunFlareScaleX;
        } else if (eo.getDisplayInfos().getBackgroundInfo().scaleX < 0.0f) {
            eo.getDisplayInfos().getBackgroundInfo().scaleX = 0.0f;
        }

        if (eo.getDisplayInfos().getBackgroundInfo().scaleY > mSunFlareScaleY) {
            eo.getDisplayInfos().getBackgroundInfo().scaleY = mSunFlareScaleY;
        } else if (eo.getDisplayInfos().getBackgroundInfo().scaleY < 0.0f) {
            eo.getDisplayInfos().getBackgroundInfo().scaleY = 0.0f;
        }

        float v1 = eo.getDisplayInfos().getBackgroundInfo().scaleX / mSunFlareScaleX;
        float v2 = eo.getDisplayInfos().getBackgroundInfo().scaleY / mSunFlareScaleY;

        eo.getDisplayInfos().getBackgroundInfo().offsetX = calcValue(mGLConstants[21], mGLConstants[23], v1);
        eo.getDisplayInfos().getBackgroundInfo().offsetY = calcValue(mGLConstants[22], mGLConstants[24], v2);

        if (eo.getDisplayInfos().getBackgroundInfo().alpha > mGLConstants[20]) {
            eo.getDisplayInfos().getBackgroundInfo().alpha = mGLConstants[20];
        } else if (eo.getDisplayInfos().getBackgroundInfo().alpha < 0.0f) {
            eo.getDisplayInfos().getBackgroundInfo().alpha = 0.0f;
        }
    }

    public void setRightFlare(EffectObject eo, boolean isIN) throws NullPointerException {
        // Same math and constants as setLeftFlare; left and right differ only by the object passed
        // in.
        float scaleX = mSunFlareScaleX * (1.0f / mSensorScaleLevel);
        float scaleY = mSunFlareScaleY * (1.0f / mSensorScaleLevel);

        if (isIN == true) {

            eo.getDisplayInfos().getBackgroundInfo().scaleX -= scaleX;
            eo.getDisplayInfos().getBackgroundInfo().scaleY -= scaleY;
            eo.getDisplayInfos().getBackgroundInfo().alpha -= mGLConstants[110];
        } else {

            eo.getDisplayInfos().getBackgroundInfo().scaleX += scaleX;
            eo.getDisplayInfos().getBackgroundInfo().scaleY += scaleY;
            eo.getDisplayInfos().getBackgroundInfo().alpha += mGLConstants[110];
        }

        if (eo.getDisplayInfos().getBackgroundInfo().scaleX > mSunFlareScaleX) {
            eo.getDisplayInfos().getBackgroundInfo().scaleX = mSunFlareScaleX;
        } else if (eo.getDisplayInfos().getBackgroundInfo().scaleX < 0.0f) {
            eo.getDisplayInfos().getBackgroundInfo().scaleX = 0.0f;
        }

        if (eo.getDisplayInfos().getBackgroundInfo().scaleY > mSunFlareScaleY) {
            eo.getDisplayInfos().getBackgroundInfo().scaleY = mSunFlareScaleY;
        } else if (eo.getDisplayInfos().getBackgroundInfo().scaleY < 0.0f) {
            eo.getDisplayInfos().getBackgroundInfo().scaleY = 0.0f;
        }

        float v1 = eo.getDisplayInfos().getBackgroundInfo().scaleX / mSunFlareScaleX;
        float v2 = eo.getDisplayInfos().getBackgroundInfo().scaleY / mSunFlareScaleY;

        eo.getDisplayInfos().getBackgroundInfo().offsetX = calcValue(mGLConstants[21], mGLConstants[23], v1);
        eo.getDisplayInfos().getBackgroundInfo().offsetY = calcValue(mGLConstants[22], mGLConstants[24], v2);

        if (eo.getDisplayInfos().getBackgroundInfo().alpha > mGLConstants[20]) {
            eo.getDisplayInfos().getBackgroundInfo().alpha = mGLConstants[20];
        } else if (eo.getDisplayInfos().getBackgroundInfo().alpha < 0.0f) {
            eo.getDisplayInfos().getBackgroundInfo().alpha = 0.0f;
        }
    }

    public void stopSnowFallAnimation() {
        //stop fall Animation
        if (mEffectAinmType == 2) { // snow

            // Deactivates the 60 snow particles, only in snow mode, where makeEffectPanels_snow
            // created that many.
            for (int loop = 0; loop < 60; loop++) {
                ParticleObject particle = mParticle.get(loop);
                particle.active = false;
            }
        }
    }

    public void shakeStart() throws NullPointerException {
        // Starts snow clearing in snow mode: resets the snow timing, marks the scene animating,
        // requests a draw and shakes the physics snow.
        SLog.d("", "shakeStart() : " + mEffectAinmType);

        //start snow_clear Animation
        if (mEffectAinmType == 2) { //snow
            mTextureManager.initSnowDuration();
            setIsAnimating(true);
            mIsClearingSnow = true;
            mRenderer.requestDraw();
            mPhysicsSnowManager.shakeStart();
        }
    }

    public void shakeStop() throws NullPointerException {
        // Ends the physics shake in snow mode and leaves mIsAnimating true.
        SLog.d("", "shakeStop() : " + mEffectAinmType);

        //stop snow_clear animation
        if (mEffectAinmType == 2) { //snow
            mPhysicsSnowManager.shakeStop();
            mIsAnimating = true;
        }
    }

    public boolean isLensFlare() {
        // True only in sunny mode with at least 15 particles whose first, the main flare, is still
        // visible.
        if (mEffectAinmType != 4
            || mParticle.size() <= 14
            || mParticle.get(0).alpha <= 0.0f
        )
            return false;
        else
            return true;
    }

    public boolean isAnimating() {
        // The scene needs drawing while the main flag, the refresh flag or a visible lens flare is
        // set.
        return mIsAnimating || mIsRefreshAnimating || isLensFlare();
    }

}
