package com.telvenor.util;

import android.content.Context;
import android.text.TextUtils;

import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.planv3.EnvironmentModel;
import com.telvenor.model.planv3.FoodModelV3;
import com.telvenor.model.planv3.PlanItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the running plan page in their order: the test result, the goods to prepare,
 * the other things to prepare, the environment advice, a food to eat and the knowledge base. The
 * page adds the progress section itself.
 */
public class PlanItemBuilder {

    private PlanItemBuilder() {
    }

    public static List<PlanItemModel> build(Context context, String shortTitle, List<SymptomNeed> needs,
                                            List<EnvironmentModel> environments, FoodModelV3 food) {
        String name = TextUtils.isEmpty(shortTitle) ? "" : shortTitle;
        List<PlanItemModel> items = new ArrayList<>();
        items.add(item("A", "我的" + name + "测试结果", "看看测试结果和改善建议", null));
        items.add(item("B", "准备清单", needs == null || needs.isEmpty() ? "这个计划不需要准备物品"
                : "开始之前，准备好这些物品", null));
        items.add(item("C", "其他准备", "开始之前还需要准备这些", null));
        items.add(item("D", name + "环境", environments == null || environments.isEmpty() ? ""
                : "身边的环境也会影响" + name, null));
        items.add(food == null ? item("E", "吃什么", "看看适合你的食物", null)
                : item("E", "吃什么", "今天推荐：" + food.name, food.img));
        items.add(item("F", "知识库", "了解" + name + "的知识", null));
        return items;
    }

    private static PlanItemModel item(String type, String title, String content, String img) {
        PlanItemModel item = new PlanItemModel();
        item.type = type;
        item.title = title;
        item.content = content;
        item.img = img;
        return item;
    }
}
