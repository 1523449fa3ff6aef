/*
 * Static helpers shared across pages. They parse a JSON array under one or two keys into typed
 * lists with Gson, and load images with Glide, skipping the load once an Activity is finishing or
 * destroyed and optionally resizing the ImageView to the picture's aspect. They also open
 * PictureSelector galleries whose results come back through onActivityResult with
 * PictureConfig.CHOOSE_REQUEST, and format counts, sizes, dates and durations. The gallery page
 * gets its URLs through the static App.showImageList, not the intent, and isFastClick keeps one
 * static timestamp, so all callers share a single click window.
 */
package com.mimedor.xxzx.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.mimedor.xxzx.activity.GalleryActivity;
import com.mimedor.xxzx.bean.organ.ChooseDateBean;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.bean.search.ImagesBean;
import com.mimedor.xxzx.common.net.DateDeserializer;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @desc 通用工具：JSON 转列表、图片加载、选图、格式化等
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    /**
     * Shared by toList; the Date adapter makes bean fields of type Date go through
     * DateDeserializer.
     */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1; that field runs from 1 for Sunday to 7 for Saturday, so
     * the array starts with Sunday.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    // 两次点击的最小间隔
    private static final long CLICK_INTERVAL = 500;
    /**
     * Time of the last click isFastClick let through, in elapsedRealtime milliseconds; it starts
     * at 0 and, being static, is one window for the whole app.
     */
    private static long lastClickTime;

    /**
     * json[key] 数组转成列表，没有或解析失败时返回空列表
     */
    public static <T> ArrayList<T> toBeanList(String json, String key, Class<T> clazz) {
        // Any RuntimeException, such as a top level that is not an object or Gson failing on an
        // element, is logged and becomes an empty list, so callers never get null.
        try {
            // A missing key gives null, which toList maps to an empty list; with key data and
            // {"data":[{...},{...}]} the result holds two beans.
            return toList(JsonParser.parseString(json).getAsJsonObject().get(key), clazz);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "toBeanList " + e);
            return new ArrayList<>();
        }
    }

    /**
     * json[objKey][listKey] 数组转成列表，例如 data.videoList
     */
    public static <T> ArrayList<T> toBeanModelList(String json, String objKey, String listKey, Class<T> clazz) {
        try {
            JsonElement obj = JsonParser.parseString(json).getAsJsonObject().get(objKey);
            // If objKey is missing or not an object, null goes to toList, which returns an empty
            // list instead of throwing.
            return toList(obj != null && obj.isJsonObject() ? obj.getAsJsonObject().get(listKey) : null, clazz);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "toBeanModelList " + e);
            return new ArrayList<>();
        }
    }

    private static <T> ArrayList<T> toList(JsonElement array, Class<T> clazz) {
        if (array == null || !array.isJsonArray()) {
            return new ArrayList<>();
        }
        // getParameterized builds the runtime type ArrayList<clazz>, so Gson creates clazz
        // instances rather than generic maps; non-array elements, JsonNull included, were turned
        // away above.
        return gson.fromJson(array, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    /**
     * 页面已销毁时 Glide 不能再加载
     */
    private static boolean canLoad(Context context) {
        // Glide.with on a destroyed Activity throws, so those cases return false and the load is
        // skipped without error; any other non-null context, such as the application context, is
        // accepted.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static void showImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (canLoad(context)) {
            Glide.with(context).load(url).placeholder(placeholder).error(error).dontAnimate().into(imageView);
        }
    }

    public static void showImage1(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            // No placeholder or error image; GlideEngine routes every picker load here.
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void showDefaultImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (canLoad(context)) {
            Glide.with(context).load(url).placeholder(placeholder).error(error).centerCrop().into(imageView);
        }
    }

    /**
     * 按图片比例调整控件大小，长边为 maxSize（聊天图片）
     */
    public static void loadIntoUseFitWidth(Context context, String url, ImageView imageView, int placeholder, int error, int maxSize) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(error).listener(new SizeListener(imageView) {
            @Override
            void resize(ViewGroup.LayoutParams params, int w, int h) {
                // The longer side becomes maxSize and the other keeps the ratio with integer
                // division: maxSize 600 and an 800x400 image give 600 wide by 300 high, a 300x900
                // image gives 200 wide by 600 high.
                if (w >= h) {
                    params.width = maxSize;
                    params.height = maxSize * h / w;
                } else {
                    params.height = maxSize;
                    params.width = maxSize * w / h;
                }
            }
        }).into(imageView);
    }

    /**
     * 宽度不变，高度按图片比例调整
     */
    public static void loadIntoUseFitheight(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(error).listener(new SizeListener(imageView) {
            @Override
            void resize(ViewGroup.LayoutParams params, int w, int h) {
                int padding = imageView.getPaddingLeft() + imageView.getPaddingRight();
                // The width comes from the laid-out view, so before the first layout it is 0 and
                // the height is left alone.
                int width = imageView.getWidth() - padding;
                if (width > 0) {
                    // Example: a view 720 wide with 20 padding on each side gives 680; a 400x300
                    // image makes the height 680*300/400 = 510 plus the top and bottom padding.
                    params.height = width * h / w + imageView.getPaddingTop() + imageView.getPaddingBottom();
                }
            }
        }).into(imageView);
    }

    /**
     * Reads the loaded drawable's intrinsic size and lets the anonymous subclass rewrite the
     * ImageView's LayoutParams before Glide sets the image.
     */
    private abstract static class SizeListener implements RequestListener<Drawable> {
        private final ImageView imageView;

        SizeListener(ImageView imageView) {
            this.imageView = imageView;
        }

        abstract void resize(ViewGroup.LayoutParams params, int w, int h);

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide go on to show the error drawable.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            int w = resource.getIntrinsicWidth();
            int h = resource.getIntrinsicHeight();
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Drawables without an intrinsic size report -1, so this check also keeps resize from
            // dividing by zero; a view with no LayoutParams yet is skipped.
            if (w > 0 && h > 0 && params != null) {
                resize(params, w, h);
                imageView.setLayoutParams(params);
            }
            // Returning false leaves Glide to put the drawable into the target as usual.
            return false;
        }
    }

    /**
     * 数量显示：abbr 为 true 时一万以上显示为 1.2w
     */
    public static String formatNum(long num, boolean abbr) {
        if (abbr && num >= 10000) {
            // num / 10000.0 with pattern #.# keeps at most one decimal and drops a trailing zero:
            // 12345 gives 1.2w and 20000 gives 2w; below 10000, or with abbr false, the plain
            // digits are returned.
            return new DecimalFormat("#.#").format(num / 10000.0) + "w";
        }
        return String.valueOf(num);
    }

    /**
     * 防止连点：距上次放行超过间隔时返回 true
     */
    public static boolean isFastClick() {
        // elapsedRealtime ignores wall-clock changes. Example: a pass at 1000 ms, then a call at
        // 1300 returns false without moving the window, and one at 1500 returns true, meaning the
        // click may go through.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed, and the success toast is shown on every call.
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.showToast(context, "复制成功");
    }

    /**
     * 序列化深拷贝，元素须实现 Serializable
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> depCopy(List<T> src) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // Copying into an ArrayList first makes the outer list serializable whatever List type
            // src is; each element must still be Serializable, or writeObject throws an
            // IOException that is rethrown as IllegalStateException.
            out.writeObject(new ArrayList<>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            // Reading the bytes back yields new element objects, so changes to the copy do not
            // reach src.
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Spanned getHtml(String html) {
        // null becomes an empty Spanned rather than an exception.
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * 去掉搜索结果里的高亮标签，只留文字
     */
    public static String getHtmlContent(String html) {
        // Parsing as HTML and keeping only the text drops every tag; null passes through as null.
        return html == null ? null : Html.fromHtml(html).toString();
    }

    /**
     * 把 text 中的 key 标成红色，配合 getHtml 使用
     */
    public static String matcherSearchTitle(String text, String key) {
        if (text == null || key == null || key.isEmpty()) {
            return text;
        }
        // Replaces every case-sensitive occurrence of key: text abcab with key ab gives two
        // font-wrapped ab around the c. A null text, a null key or an empty key returns text
        // unchanged.
        return text.replace(key, "<font color='#FF4444'>" + key + "</font>");
    }

    /**
     * 聊天选一张图片（压缩，发送方读 getCompressPath），结果在 onActivityResult（188）
     */
    public static void chooseImage(Activity activity) {
        // Image-only gallery in single selection with compression on; the caller's
        // onActivityResult receives PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 选图，结果在 onActivityResult（188）
     *
     * @param crop     是否裁剪（按 aspectX:aspectY）
     * @param compress 是否压缩
     * @param selected 已选的 LocalMedia
     */
    public static void getImages(Activity activity, int mimeType, int maxNum, boolean crop, int aspectX, int aspectY, boolean compress, List<?> selected) {
        List<LocalMedia> medias = new ArrayList<>();
        // selected may hold other objects; only LocalMedia items go back to the picker as
        // preselected, and selected must not be null.
        for (Object item : selected) {
            if (item instanceof LocalMedia) {
                medias.add((LocalMedia) item);
            }
        }
        // A maxNum above 1 switches to multiple selection; 1 or less uses single mode.
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(mimeType)
                .imageEngine(GlideEngine.INSTANCE)
                .maxSelectNum(maxNum)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isEnableCrop(crop)
                .isCompress(compress)
                .selectionData(medias);
        // The aspect ratio is applied only when cropping is on.
        if (crop) {
            model.withAspectRatio(aspectX, aspectY);
        }
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 清除选图产生的裁剪、压缩缓存
     */
    public static void clearImages(Activity activity) {
        PictureFileUtils.deleteAllCacheDirFile(activity);
    }

    public static void skipPhotoWall(Context context, List<ImagesBean> images, int position) {
        List<String> urls = new ArrayList<>();
        for (ImagesBean bean : images) {
            // The gallery is given thumbnail URLs, not full-size ones.
            urls.add(bean.getPicThumb());
        }
        showGallery(context, urls, position);
    }

    public static void skipQzPhotoWall(Context context, List<QuanBean.ImagesBean> images, int position) {
        List<String> urls = new ArrayList<>();
        for (QuanBean.ImagesBean bean : images) {
            urls.add(bean.getPicThumb());
        }
        showGallery(context, urls, position);
    }

    public static void skipDmPhotoWall(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        showGallery(context, urls, 0);
    }

    private static void showGallery(Context context, List<String> urls, int position) {
        // The list travels through a static field rather than the intent, so each call replaces
        // what the previous gallery launch stored; only the start index goes into the extras.
        App.showImageList = urls;
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("position", position);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Looks up the app's own package by its own name; the checked exception is rethrown
            // unchecked so callers need no try.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本号 versionCode
     */
    @SuppressWarnings("deprecation")
    public static int packageCode(Context context) {
        // versionCode is deprecated on newer APIs, hence the suppression.
        return packageInfo(context).versionCode;
    }

    /**
     * 版本名 versionName
     */
    public static String packageName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * 0：应用没有打开的页面（需要启动），1：已有页面
     */
    public static int isAppAlive(Context context, String packageName) {
        // The answer comes only from App.activityArrayList: null or empty gives 0, anything else
        // gives 1.
        return App.activityArrayList == null || App.activityArrayList.isEmpty() ? 0 : 1;
    }

    public static void startApp(Context context, String packageName) {
        // Returns null when the package is not installed or has no launcher activity, and then
        // nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK allows a non-Activity context; RESET_TASK_IF_NEEDED brings an existing task
            // forward the way a launcher tap does.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills the dialer with the number and needs no call permission; the
        // number itself is not checked.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static String readAssetsFile(Context context, String fileName) {
        // try-with-resources closes the stream. Bytes are gathered in 4096-byte chunks and decoded
        // as UTF-8 only at the end, so multi-byte characters split across chunks stay whole; a
        // missing or unreadable file is logged and gives an empty string.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e(TAG, "readAssetsFile " + e);
            return "";
        }
    }

    /**
     * 文件大小：B / KB / MB / GB
     */
    public static String FormetFileSize(int size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024, shown with two decimals: 1023 gives 1023B, 1536 gives
        // 1.50KB and 5242880 gives 5.00MB; 1073741824 fits in an int, so sizes from 1 GB up to
        // Integer.MAX_VALUE reach the GB line.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /**
     * 从今天起 7 天：date yyyy-MM-dd，周几，MM-dd
     */
    public static List<ChooseDateBean> getDateList() {
        List<ChooseDateBean> list = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat shortDay = new SimpleDateFormat("MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // i = 0 is today and each pass adds one day, with Calendar rolling over month and year
        // ends; each bean gets the full date, the weekday label and the month-day.
        for (int i = 0; i < 7; i++) {
            Date date = calendar.getTime();
            list.add(new ChooseDateBean(day.format(date), WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1], shortDay.format(date)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 由 yyyy-MM-dd 开头的时间得到周几，无法解析时返回空串
     */
    public static String getWeek(String dateTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            // parse reads only the leading date and ignores trailing text such as a time; a null
            // or unparsable string lands in the catch and gives an empty string.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateTime));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 秒数转成 mm:ss，满一小时为 h:mm:ss
     */
    public static String secToTime(int sec) {
        // Example: 3725 gives hour 1, minute 125 / 60 = 2 and second 5, so 1:02:05; 125 seconds
        // gives 02:05.
        int hour = sec / 3600;
        int minute = sec % 3600 / 60;
        int second = sec % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * 选图界面用 Glide 加载图片
     */
    private static class GlideEngine implements ImageEngine {
        /**
         * One stateless instance is shared by every picker launch.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Every overload routes to showImage1, so picker images get the same canLoad guard and
            // no placeholder.
            showImage1(context, url, imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            showImage1(context, url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            showImage1(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            showImage1(context, url, imageView);
        }
    }
}
