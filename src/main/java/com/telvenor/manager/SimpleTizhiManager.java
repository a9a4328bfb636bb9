package com.telvenor.manager;

import com.telvenor.config.AppConfig;
import com.telvenor.model.tizhi.TizhiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the short test's scores (one per constitution, in AppConfig.constitutionTypes order) into
 * its result: the constitution with the highest score, 平和质 ("A") when no other scores.
 */
public class SimpleTizhiManager {
    private static SimpleTizhiManager instance;

    private static final String[] DESCRIPTIONS = {
            "体态适中，面色红润，精力充沛，对自然环境和社会环境适应能力较强。",
            "元气不足，容易疲乏，气短懒言，容易出汗，易患感冒。",
            "阳气不足，畏寒怕冷，手足不温，喜热饮食，精神不振。",
            "阴液亏少，手足心热，口燥咽干，鼻微干，喜冷饮，大便干燥。",
            "痰湿凝聚，形体肥胖，腹部肥满，口黏苔腻，身重不爽。",
            "湿热内蕴，面垢油光，易生痤疮，口苦口干，大便黏滞。",
            "血行不畅，肤色晦暗，色素沉着，容易出现瘀斑，口唇暗淡。",
            "气机郁滞，神情抑郁，情感脆弱，烦闷不乐，容易紧张。",
            "先天失常，以过敏反应为主，容易对药物、食物、气味、花粉过敏。",
    };

    public static synchronized SimpleTizhiManager getInstance() {
        if (instance == null) {
            instance = new SimpleTizhiManager();
        }
        return instance;
    }

    public TizhiResult getResult(int[] scores) {
        List<String> codes = new ArrayList<>(AppConfig.constitutionTypes.keySet());
        int best = 0;
        for (int i = 1; i < codes.size() && i < scores.length; i++) {
            // Another constitution wins over 平和质 at an equal score; among them the first highest.
            boolean better = best == 0 ? scores[i] >= scores[0] : scores[i] > scores[best];
            if (scores[i] > 0 && better) {
                best = i;
            }
        }
        return new TizhiResult(codes.get(best), DESCRIPTIONS[best]);
    }
}
