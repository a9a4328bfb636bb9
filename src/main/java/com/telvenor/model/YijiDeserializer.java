package com.telvenor.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Reads the board's yiji value. The server sends an object keyed "1" (yi) and "2" (ji), or an
 * empty array when there is nothing for the day; the array form gives a Yiji with both lists null.
 */
public class YijiDeserializer extends JsonDeserializer<Yiji> {

    @Override
    public Yiji deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
            parser.skipChildren();
            return new Yiji();
        }
        JsonNode node = parser.getCodec().readTree(parser);
        Yiji yiji = new Yiji();
        if (node != null && node.isObject()) {
            yiji.yi = readList(parser, node.get("1"));
            yiji.ji = readList(parser, node.get("2"));
        }
        return yiji;
    }

    private YijiData[] readList(JsonParser parser, JsonNode node) throws IOException {
        if (node == null || !node.isArray()) {
            return null;
        }
        return parser.getCodec().treeToValue(node, YijiData[].class);
    }
}
