package com.telvenor;

import android.content.res.Resources;
import android.util.Pair;

import com.telvenor.config.AppConfig;
import com.telvenor.model.tizhi.Question;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Constants of the old screens: date formats, the constitution (tizhi) names, icons, colours and
 * ids by constitution code, the preset avatars, the province lists of the location pickers, the
 * constitution questionnaire, and the screen size the old base activity records.
 */
public class Constant {

    // ---------------- dates ----------------

    /** Times as the server and the local tables keep them. */
    public static final SimpleDateFormat dateFormat01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** Order log times. */
    public static final SimpleDateFormat dateFormat02 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /** Birthdays and days as kept (19900507). */
    public static final SimpleDateFormat dateFormat04 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /** Birthdays as the profile screens parse them (1990-05-07). */
    public static final SimpleDateFormat dateFormat06 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** Test times shown in the health archive. */
    public static final SimpleDateFormat dateFormat10 = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /** Day labels of the check-in drawer (see DateUtil.getRecentDays). */
    public static final SimpleDateFormat dateFormat12 = new SimpleDateFormat("MM.dd", Locale.CHINA);
    /** The day a once-a-day prompt was last shown. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** Month number ("1".."12") to its Chinese numeral. */
    public static final Map<String, String> labelMap = new HashMap<>();

    static {
        String[] numerals = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        for (int i = 0; i < numerals.length; i++) {
            labelMap.put(String.valueOf(i + 1), numerals[i]);
        }
    }

    // ---------------- screen ----------------

    /** Screen width and height in pixels; the old BaseActivity sets them again on create. */
    public static int sessionCount = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int launchCount = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    // ---------------- constitution ----------------

    private static final String[] TIZHI_CODES = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};

    /** Constitution code to its name, e.g. "A" to "平和质". */
    public static final Map<String, String> categoryNames = AppConfig.constitutionTypes;
    /** Constitution code to the name the share text of the test result fills in. */
    public static final Map<String, String> categoryIcons = AppConfig.constitutionTypes;
    /** Constitution code to the id the habit list sends for it ("A" is 1 ... "I" is 9). */
    public static final Map<String, Integer> colorIds = new HashMap<>();
    /** Constitution code to its icon. */
    public static final Map<String, Integer> symptomCodes = new HashMap<>();
    /** Constitution code to the colour its name is written in. */
    public static final Map<String, Integer> resourceIds = new HashMap<>();
    /** Constitution code to the pictures of the result gallery, for men and for women. */
    public static final Map<String, int[]> scoreRanges = new HashMap<>();
    public static final Map<String, int[]> scoreWeights = new HashMap<>();

    static {
        int[] icons = {R.drawable.icon_tizhi_a, R.drawable.icon_tizhi_b, R.drawable.icon_tizhi_c,
                R.drawable.icon_tizhi_d, R.drawable.icon_tizhi_e, R.drawable.icon_tizhi_f,
                R.drawable.icon_tizhi_g, R.drawable.icon_tizhi_h, R.drawable.icon_tizhi_i};
        for (int i = 0; i < TIZHI_CODES.length; i++) {
            String code = TIZHI_CODES[i];
            colorIds.put(code, i + 1);
            symptomCodes.put(code, icons[i]);
            // The balanced constitution in green, the others in orange.
            resourceIds.put(code, i == 0 ? R.color.green_main : R.color.home_orange_color);
            scoreRanges.put(code, new int[]{icons[i]});
            scoreWeights.put(code, new int[]{icons[i]});
        }
        // "N" is no result yet: the old family pages show its icon on the row that starts the test.
        symptomCodes.put("N", R.drawable.icon_tizhi_n);
    }

    /**
     * Symptom groups of a constitution, by constitution id and by name (TizhiUtil): none are
     * kept on the device.
     */
    public static final Map<String, List<Pair<String, String[]>>> symptomGroupsById = new HashMap<>();
    public static final Map<String, List<Pair<String, String[]>>> symptomGroupsByName = new HashMap<>();

    /** Method introduction code to its icon; codes without one show the plain background. */
    public static final Map<String, Integer> methodCodes = new HashMap<>();

    /** Valuation day to its animation; days without one show the valuation view. */
    public static final Map<String, Integer> VALUATION_GIFS = new HashMap<>();

    /** The source whose plans count as "doing" in the plan lists (plans started by the user). */
    public static final int pendingSource = 0;

    // ---------------- avatars ----------------

    /** The preset avatars, in grid order. */
    public static final int[] HEAD_IMAGE_ICONS = {R.drawable.head_1, R.drawable.head_2, R.drawable.head_3,
            R.drawable.head_4, R.drawable.head_5, R.drawable.head_6, R.drawable.head_7, R.drawable.head_8};
    public static final int[] defaultHeadImages = HEAD_IMAGE_ICONS;
    public static final int[] dayOffsets = HEAD_IMAGE_ICONS;
    /** Grid position of a preset avatar to the picture that is uploaded for it. */
    public static final Map<Integer, String> descById = new HashMap<>();

    static {
        for (int i = 0; i < HEAD_IMAGE_ICONS.length; i++) {
            descById.put(i, "assets://head_" + (i + 1) + ".jpg");
        }
    }

    // ---------------- provinces ----------------

    /** Province names and their cities, as in AppConfig. */
    public static final String[] provinces = AppConfig.provinceList;
    public static final String[] provinceNames = AppConfig.provinceList;
    public static final String[] weekdayNames = AppConfig.provinceList;
    public static final String[] monthNames = AppConfig.provinceList;
    public static final Map<String, String[]> citiesByProvince = AppConfig.PROVINCE_CITIES;
    public static final Map<String, String[]> optionsByKey = AppConfig.PROVINCE_CITIES;

    // ---------------- questionnaire ----------------

    private static final String[] QUESTIONS = {
            "你精力充沛吗？",
            "你容易疲乏吗？",
            "你说话声音低弱无力吗？",
            "你感到闷闷不乐、情绪低沉吗？",
            "你比一般人耐受不了寒冷（冬天的寒冷，夏天的冷空调、电扇等）吗？",
            "你能适应外界自然和社会环境的变化吗？",
            "你容易失眠吗？",
            "你容易忘事（健忘）吗？",
            "你容易气短（呼吸短促，接不上气）吗？",
            "你容易心慌吗？",
            "你容易头晕或站起时晕眩吗？",
            "你比别人容易患感冒吗？",
            "你喜欢安静、懒得说话吗？",
            "你活动量稍大就容易出虚汗吗？",
            "你手脚发凉吗？",
            "你胃脘部、背部或腰膝部怕冷吗？",
            "你感到怕冷、衣服比别人穿得多吗？",
            "你吃（喝）凉的东西会感到不舒服或者怕吃（喝）凉的东西吗？",
            "你受凉或吃（喝）凉的东西后，容易腹泻（拉肚子）吗？",
            "你感到手脚心发热吗？",
            "你感觉身体、脸上发热吗？",
            "你皮肤或口唇干吗？",
            "你口唇的颜色比一般人红吗？",
            "你容易便秘或大便干燥吗？",
            "你面部两颧潮红或偏红吗？",
            "你感到眼睛干涩吗？",
            "你感到口干咽燥、总想喝水吗？",
            "你感到胸闷或腹部胀满吗？",
            "你感到身体沉重不轻松或不爽快吗？",
            "你腹部肥满松软吗？",
            "你有额部油脂分泌多的现象吗？",
            "你上眼睑比别人肿（上眼睑有轻微隆起的现象）吗？",
            "你嘴里有黏黏的感觉吗？",
            "你平时痰多，特别是咽喉部总感到有痰堵着吗？",
            "你舌苔厚腻或有舌苔厚厚的感觉吗？",
            "你面部或鼻部有油腻感或者油亮发光吗？",
            "你容易生痤疮或疮疖吗？",
            "你感到口苦或嘴里有异味吗？",
            "你大便黏滞不爽、有解不尽的感觉吗？",
            "你小便时尿道有发热感、尿色浓（深）吗？",
            "你的皮肤在不知不觉中会出现青紫瘀斑（皮下出血）吗？",
            "你两颧部有细微红丝吗？",
            "你身体上有哪里疼痛吗？",
            "你面色晦黯或容易出现褐斑吗？",
            // ids 45 and 46 are the questions for women and for men, added by the test screen
            "你容易有黑眼圈吗？",
            "你口唇颜色偏黯吗？",
            "你容易精神紧张、焦虑不安吗？",
            "你多愁善感、感情脆弱吗？",
            "你容易感到害怕或受到惊吓吗？",
            "你胁肋部或乳房胀痛吗？",
            "你无缘无故叹气吗？",
            "你咽喉部有异物感，且吐之不出、咽之不下吗？",
            "你没有感冒时也会打喷嚏吗？",
            "你没有感冒时也会鼻塞、流鼻涕吗？",
            "你有因季节变化、温度变化或异味等原因而咳喘的现象吗？",
            "你容易过敏（对药物、食物、气味、花粉或在季节交替、气候变化时）吗？",
            "你的皮肤容易起荨麻疹（风团、风疹块、风疙瘩）吗？",
            "你的皮肤因过敏出现过紫癜（紫红色瘀点、瘀斑）吗？",
            "你的皮肤一抓就红，并出现抓痕吗？",
    };

    /** The constitution questionnaire (without the two questions that depend on gender). */
    public static final List<Question> tizhiList;

    static {
        List<Question> list = new ArrayList<>();
        int id = 1;
        for (String title : QUESTIONS) {
            if (id == 45) {
                id = 47;
            }
            list.add(new Question(title, String.valueOf(id), "", ""));
            id++;
        }
        tizhiList = Collections.unmodifiableList(list);
    }

    /**
     * Ids of the questions asked the other way round (a "yes" is the healthy answer); they show
     * their own answer texts.
     */
    public static final List<String> tagList = Collections.unmodifiableList(Arrays.asList("1", "6"));
}
