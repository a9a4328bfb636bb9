package com.telvenor.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.telvenor.BuildConfig;
import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Settings of the app that the screens read: date formats of birthdays, the constitution
 * (tizhi) names, the preset avatars, the province and city lists of the location pickers, the
 * folders for downloads and pictures, and sizes worked out from the screen.
 */
public class AppConfig {

    public static final boolean isDebug = BuildConfig.DEBUG;

    // ---------------- dates ----------------

    /** The birthday as the server keeps it ("birth"), e.g. 19900507. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /** The birthday as the pickers show it; DATE_FORMAT and the dashed formats give yyyy-MM-dd. */
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DASHED_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat BIRTHDAY_TEXT_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat BIRTHDAY_DASH_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    // ---------------- constitution ----------------

    /** Constitution code (as the server sends it in "tizhi") to its name. */
    public static final Map<String, String> constitutionTypes;

    static {
        Map<String, String> types = new LinkedHashMap<>();
        types.put("A", "平和质");
        types.put("B", "气虚质");
        types.put("C", "阳虚质");
        types.put("D", "阴虚质");
        types.put("E", "痰湿质");
        types.put("F", "湿热质");
        types.put("G", "血瘀质");
        types.put("H", "气郁质");
        types.put("I", "特禀质");
        constitutionTypes = Collections.unmodifiableMap(types);
    }

    // ---------------- avatars ----------------

    /** The eight preset avatars at 1..8, their ids in the avatar picker; 0 holds no avatar. */
    public static final List<Integer> avatarResIds = Collections.unmodifiableList(Arrays.asList(
            0, R.drawable.head_1, R.drawable.head_2, R.drawable.head_3, R.drawable.head_4,
            R.drawable.head_5, R.drawable.head_6, R.drawable.head_7, R.drawable.head_8));

    // ---------------- provinces and cities ----------------

    private static final String[] PROVINCE_TABLE = {
            "北京:北京",
            "天津:天津",
            "上海:上海",
            "重庆:重庆",
            "河北:石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水",
            "山西:太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁",
            "内蒙古:呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布,兴安盟,锡林郭勒盟,阿拉善盟",
            "辽宁:沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
            "吉林:长春,吉林,四平,辽源,通化,白山,松原,白城,延边",
            "黑龙江:哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化,大兴安岭",
            "江苏:南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁",
            "浙江:杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
            "安徽:合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
            "福建:福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德",
            "江西:南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶",
            "山东:济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
            "河南:郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店,济源",
            "湖北:武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施,仙桃,潜江,天门,神农架",
            "湖南:长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西",
            "广东:广州,韶关,深圳,珠海,汕头,佛山,江门,湛江,茂名,肇庆,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
            "广西:南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
            "海南:海口,三亚,三沙,儋州,五指山,琼海,文昌,万宁,东方",
            "四川:成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳,阿坝,甘孜,凉山",
            "贵州:贵阳,六盘水,遵义,安顺,毕节,铜仁,黔西南,黔东南,黔南",
            "云南:昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,楚雄,红河,文山,西双版纳,大理,德宏,怒江,迪庆",
            "西藏:拉萨,日喀则,昌都,林芝,山南,那曲,阿里",
            "陕西:西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
            "甘肃:兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南,临夏,甘南",
            "青海:西宁,海东,海北,黄南,海南,果洛,玉树,海西",
            "宁夏:银川,石嘴山,吴忠,固原,中卫",
            "新疆:乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,博尔塔拉,巴音郭楞,阿克苏,克孜勒苏,喀什,和田,伊犁,塔城,阿勒泰,石河子",
            "台湾:台北,新北,桃园,台中,台南,高雄,基隆,新竹,嘉义",
            "香港:香港",
            "澳门:澳门",
    };

    /** Province names in the order the pickers list them. */
    public static final String[] provinceList;
    /** Province name to the names of its cities; a city-province lists itself. */
    public static final Map<String, String[]> PROVINCE_CITIES;

    static {
        provinceList = new String[PROVINCE_TABLE.length];
        Map<String, String[]> cities = new HashMap<>();
        for (int i = 0; i < PROVINCE_TABLE.length; i++) {
            String[] parts = PROVINCE_TABLE[i].split(":");
            provinceList[i] = parts[0];
            cities.put(parts[0], parts[1].split(","));
        }
        PROVINCE_CITIES = Collections.unmodifiableMap(cities);
    }

    // ---------------- folders ----------------

    /** Downloads of the app (updates) and the files counted and cleared in the settings. */
    public static final String storageDir = appDir("download");
    /** Compressed pictures of comments, emptied after a comment is sent. */
    public static final String picDir = appDir("pic");
    /** Audio of the methods. */
    public static final String mediaDir = appDir("media");
    /** Music of the music screen. */
    public static final String MUSIC_PATH = appDir("music");

    // ---------------- sizes ----------------

    /** The width of the screen in pixels: the widest an image is shown. */
    public static final int maxImageWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /** Width and height of a solar term card, set by SolarTermActivity from the screen width. */
    public static int pendingCount;
    public static int updateCount;

    /**
     * A folder under the app's external files folder (or its internal one, or the external
     * storage, when the app has no such folder yet).
     */
    private static String appDir(String name) {
        File base = null;
        Context app = TelvenorApplication.getInstance();
        if (app != null) {
            base = app.getExternalFilesDir(null);
            if (base == null) {
                base = app.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(Environment.getExternalStorageDirectory(), "telvenor");
        }
        return new File(base, name).getAbsolutePath();
    }
}
