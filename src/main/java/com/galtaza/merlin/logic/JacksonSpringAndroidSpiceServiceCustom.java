/*
 * Builds a RestTemplate whose Jackson converter uses its own ObjectMapper. That mapper carries a
 * custom deserializer for ListOrders, and the deserializer looks at the first JSON token to decide
 * how to read the body. When the body starts as an array, it fills the list of orders. Otherwise
 * it reads the body as a tree and keeps only the ErrorCode field.
 */
package com.galtaza.merlin.logic;

import com.galtaza.merlin.connect.response.user.ListOrder;
import com.galtaza.merlin.connect.response.user.ListOrders;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.module.SimpleModule;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The order history service. The UserHistory* requests add only a String converter, so this
 * template's Jackson converter posts their Token and reads ListOrders: a JSON array of orders, or
 * an error object such as {"ErrorCode":18}, which lands in ListOrders.errorCode.
 */
public class JacksonSpringAndroidSpiceServiceCustom extends JacksonSpringAndroidSpiceService {

    @Override
    public RestTemplate createRestTemplate() {
        // The module name serves only as a label, and the version is unknown because the module is
        // built in code.
        SimpleModule module = new SimpleModule("ListOrders", Version.unknownVersion());
        module.addDeserializer(ListOrders.class, new ListOrdersDeserializer());
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(module);
        MappingJacksonHttpMessageConverter converter = new MappingJacksonHttpMessageConverter();
        // Every ListOrders read through this converter goes through ListOrdersDeserializer; other
        // types use the mapper's default binding.
        converter.setObjectMapper(mapper);
        RestTemplate restTemplate = new RestTemplate();
        // The configured converter is appended to the template's converter list.
        restTemplate.getMessageConverters().add(converter);
        return restTemplate;
    }

    private static class ListOrdersDeserializer extends JsonDeserializer<ListOrders> {
        @Override
        public ListOrders deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ListOrders orders = new ListOrders();
            // When deserialize is called, the parser stands on the value's first token, so a "["
            // means the body is a list of orders.
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                // The TypeReference keeps the element type, so each item is bound as a ListOrder
                // rather than as a generic map.
                List<ListOrder> list = jp.readValueAs(new TypeReference<List<ListOrder>>() {});
                orders.addAll(list);
            } else {
                // Any other body is read as a whole tree, and only ErrorCode is kept. For example,
                // {"Message":"x"} gives an empty list with a null errorCode.
                JsonNode error = jp.readValueAsTree().get("ErrorCode");
                orders.errorCode = error != null ? error.getIntValue() : null;
            }
            return orders;
        }
    }
}
