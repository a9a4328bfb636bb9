/*
 * A response that carries TopicList entries under the JSON key lists, alongside the BaseRoot
 * fields.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.topic.TopicList;

import java.util.ArrayList;

public class OperationTopicList extends BaseRoot {

    private static final long serialVersionUID = 6815742825920832247L;
    @JsonProperty("lists")
    public ArrayList<TopicList> list;
}
