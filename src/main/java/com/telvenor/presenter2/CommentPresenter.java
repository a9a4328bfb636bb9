/*
 * Submits a goods comment. It shows progress, compresses each attached image to a file under
 * AppConfig.picDir, wraps each file as an image/jpg request body, and sends the text fields plus
 * the images through CouponPresenter.receiveCoupon. loadComments forwards a name to
 * CouponPresenter.loadGoodsComments.
 */
package com.telvenor.presenter2;

import android.text.TextUtils;

import com.telvenor.config.AppConfig;
import com.telvenor.entity.goods.GoodsComment;
import com.telvenor.presenter.CouponPresenter;
import com.telvenor.view.login.CouponView;
import com.telvenor.util.ImageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentPresenter extends BasePresenter<CouponView> {
    CouponPresenter model;
    CouponView view;

    public CommentPresenter(CouponView view) {
        model = new CouponPresenter(view);
        this.view = view;
    }

    public void loadComments(String name) {
        model.loadGoodsComments(name);
    }


    public void submitComment(GoodsComment comment) {
        view.showMessage(0);
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", "0");
        params.put("order_id", comment.getOrderId());
        params.put("goods_id", comment.getGoodsId());
        params.put("content", comment.getContent());
        params.put("tag_ids", comment.getTagIds());

        Map<String, RequestBody> imageFiles = new HashMap<>();
        List<String> compressFileList = new ArrayList<>();
        for (int i = 0; i < comment.getImages().size(); i++) {
            // Entries equal to the literal "image" are skipped. The output name keeps the original
            // index i, so ["a", "image", "b"] yields compressPic0.jpg and compressPic2.jpg.
            if (!TextUtils.equals(comment.getImages().get(i), "image")) {
                String compressedFilePath = AppConfig.picDir + "/compressPic" + i + ".jpg";
                String compressedFile = ImageUtils2.saveCompressedImage(comment.getImages().get(i), compressedFilePath, 30);
                compressFileList.add(compressedFile);
            }
        }
        if (compressFileList.size() > 0) {
            for (int i = 0; i < compressFileList.size(); i++) {
                File imageFile = new File(compressFileList.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), imageFile);
                // The key closes the part name and appends a filename clause. Inside a quoted part
                // name it reads imgs[]"; filename="compressPic0.jpg, so all images share the field
                // imgs[] while the map keys stay distinct.
                imageFiles.put("imgs[]\"; filename=\"" + imageFile.getName(), requestBody);
            }
        }


        // comment_id goes as "0" and the text fields are passed one by one. When no image survives
        // the filter, an empty imageFiles map is passed.
        model.receiveCoupon("0", comment.getOrderId(), comment.getGoodsId(), comment.getContent(), comment.getTagIds(), imageFiles);
    }
}
