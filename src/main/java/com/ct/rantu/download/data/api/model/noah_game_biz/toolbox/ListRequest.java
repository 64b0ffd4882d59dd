/*
 * Request model for the tool list. Its Data extends IndexPageRequest and adds only a toString
 * built from the page fields.
 */
package com.ct.rantu.download.data.api.model.noah_game_biz.toolbox;

import cn.brivovia.maso.annotation.ModelRef;
import cn.brivovia.maso.base.model.NGRequest;
import cn.brivovia.maso.base.model.page.index.IndexPageRequest;

/**
 * 工具列表
 */
@ModelRef
public class ListRequest extends NGRequest<ListRequest.Data> {

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/noah_game_biz.toolbox.list");
        builder.append("?ver=1.0.0");
        builder.append(data.toString());
        return builder.toString();
    }

    public ListRequest() {
        data = new Data();
    }

    /**
     * 参数
     */
    @ModelRef
    public static class Data extends IndexPageRequest {
        /**
         * The page number and page size are joined directly, so page 1 with size 20 gives "120".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(page.page);
            builder.append(page.size);
            return builder.toString();
        }
    }

}
