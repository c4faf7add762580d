/*
 * Tests of value conversion and formatting helpers, each feeding literal inputs to one helper
 * family and pinning exact output, so these strings change if a format, a default or the time zone
 * changes. The time values expect an offset of eight hours from UTC, so the JVM default zone must
 * match for the timestamp and JSON checks to pass. Attribute types are checked in both directions:
 * written to JSON with a type tag, then read back through the AttributeType base and compared for
 * equality.
 */
package com.ixvifen.bcidaas.common;

import com.fasterxml.jackson.databind.JavaType;
import com.ixvifen.bcidaas.common.api.identity.object.IdentityAttributeValue;
import com.ixvifen.bcidaas.common.api.identity.object.enums.IdentityValueType;
import com.ixvifen.bcidaas.common.api.identity.util.IdentityAttributeValueMapBuilder;
import com.ixvifen.bcidaas.common.api.identity.util.IdentityValueUtil;
import com.ixvifen.bcidaas.common.api.model.ArrayType;
import com.ixvifen.bcidaas.common.api.object.ApplicationOrganization.ApplicationOrganizationTree;
import com.ixvifen.bcidaas.common.api.object.ApplicationResource.ApplicationResourceTree;
import com.ixvifen.bcidaas.common.api.model.AttributeType;
import com.ixvifen.bcidaas.common.api.model.AttributeUtils;
import com.ixvifen.bcidaas.common.api.model.NumberType;
import com.ixvifen.bcidaas.common.api.model.StringType;
import com.ixvifen.bcidaas.common.option.OptionItem;
import com.ixvifen.bcidaas.common.option.OptionType;
import com.ixvifen.bcidaas.common.option.OptionUtils;
import com.ixvifen.bcidaas.common.util.CalendarUtils;
import com.ixvifen.bcidaas.common.util.JsonObjectUtil;
import com.ixvifen.bcidaas.common.util.LogoValidateUtils;
import com.ixvifen.bcidaas.common.util.ObjectMapperUtil;
import com.ixvifen.bcidaas.common.util.SequentialUuidUtils;
import com.ixvifen.bcidaas.common.util.TimestampUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/** Identity values, JSON, option lists, dates, ids, logo size and attribute-type JSON (TZ Asia/Shanghai). */
class ValuesJobsTest {

    @Test
    void identityValues() {
        // BYTEARRAY values format as text, with three bytes becoming four characters.
        assertThat(IdentityValueUtil.format(new byte[]{1, 2, 3}, IdentityValueType.BYTEARRAY)).isEqualTo("AQID");
        // 03:04:05 UTC parses to 11:04:05 local time, the eight-hour offset of the test zone.
        Timestamp ts = IdentityValueUtil.parse("2024-01-02T03:04:05.000Z", IdentityValueType.TIMESTAMP);
        assertThat(ts).hasToString("2024-01-02 11:04:05.0");
        assertThat((Integer) IdentityValueUtil.parse("42", IdentityValueType.INTEGER)).isEqualTo(42);
        assertThat((Long) IdentityValueUtil.convert(7, IdentityValueType.LONG)).isEqualTo(7L);
        assertThat(IdentityValueUtil.convert(1704164645000L, java.util.Date.class)).isEqualTo(new java.util.Date(1704164645000L));
        // Empty text parses to 0 for primitive int but to null for the INTEGER value type, and
        // converting 1.5 to INTEGER is refused rather than truncated.
        assertThat((Integer) IdentityValueUtil.parse("", int.class)).isZero();
        assertThat((Object) IdentityValueUtil.parse("", IdentityValueType.INTEGER)).isNull();
        assertThatThrownBy(() -> IdentityValueUtil.convert(1.5d, IdentityValueType.INTEGER))
                .isInstanceOf(IllegalArgumentException.class);

        // add registers mail as a STRING attribute with a first value and addValue appends to it
        // in order, while addValue on a name that was never added throws.
        Map<String, IdentityAttributeValue> map = IdentityAttributeValueMapBuilder.newInstance()
                .add("mail", IdentityValueType.STRING, true, false, "a@x.org").addValue("mail", "b@x.org").build();
        assertThat(map.get("mail").getValues()).containsExactly("a@x.org", "b@x.org");
        assertThatThrownBy(() -> IdentityAttributeValueMapBuilder.newInstance().addValue("none", "v"))
                .isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void jsonHelpers() {
        // Timestamp(0) is written as yyyy-MM-dd HH:mm:ss.SSS in local time, so the epoch shows as
        // 08:00 under the eight-hour offset.
        assertThat(ObjectMapperUtil.toJSON(Map.of("t", new Timestamp(0)))).isEqualTo("{\"t\":\"1970-01-01 08:00:00.000\"}");
        Map<String, Integer> m = ObjectMapperUtil.toMap("{\"a\":1}", String.class, Integer.class);
        assertThat(m).containsEntry("a", 1);
        assertThat(ObjectMapperUtil.toList("[1,2]", Integer.class)).containsExactly(1, 2);
        // Malformed JSON surfaces as an unchecked RuntimeException, and validateJsonString keeps
        // only code, dropping the x key for OptionItem.
        assertThatThrownBy(() -> ObjectMapperUtil.toObject("{bad", Map.class)).isInstanceOf(RuntimeException.class);
        assertThat(JsonObjectUtil.validateJsonString("{\"code\":\"M\",\"x\":1}", OptionItem.class)).isEqualTo("{\"code\":\"M\"}");
        // a tree two levels deep keeps the leaf and level of its nested children
        String tree = "{\"id\":\"1\",\"children\":[{\"id\":\"2\",\"children\":[{\"id\":\"3\",\"leaf\":true,\"level\":3}]}]}";
        assertThat(ObjectMapperUtil.toJSON(ObjectMapperUtil.toObject(tree, ApplicationOrganizationTree.class))).contains("\"leaf\":true,\"level\":3");
        assertThat(ObjectMapperUtil.toJSON(ObjectMapperUtil.toObject(tree, ApplicationResourceTree.class))).contains("\"leaf\":true,\"level\":3");
    }

    @Test
    void optionLists() {
        // Option lookups by type and code return labels and per-language i18n maps; every
        // OptionType must have a non-empty list, and an unknown code gives null.
        assertThat(OptionUtils.getOptionItem(OptionType.GENDER, "MALE").getLabel()).isEqualTo("男");
        assertThat(OptionUtils.getOptionItem(OptionType.AREA, "CN").getI18n())
                .isEqualTo(Map.of("ZH", Map.of("name", "中国"), "EN", Map.of("name", "China")));
        for (OptionType type : OptionType.values()) {
            assertThat(OptionUtils.getOptionListByType(type)).as(type.name()).isNotEmpty();
        }
        assertThat(OptionUtils.getOptionItem(OptionType.GENDER, "NONE")).isNull();
    }

    @Test
    void monthsAndDateSegments() {
        // Months run from the first day of the start month up to but excluding the end month, so a
        // range from 15 January to 2 April gives January, February and March.
        assertThat(TimestampUtils.getMonthListByStartTime(Timestamp.valueOf("2024-01-15 10:00:00"), Timestamp.valueOf("2024-04-02 00:00:00")))
                .containsExactly(Timestamp.valueOf("2024-01-01 00:00:00"), Timestamp.valueOf("2024-02-01 00:00:00"),
                        Timestamp.valueOf("2024-03-01 00:00:00"));
        // Removing the busy span of 3 to 5 January from 1 to 10 January leaves 1 to 2 and 6 to 10,
        // both ends inclusive and keyed by start date; null arguments throw
        // IllegalArgumentException.
        Map<Date, Date> free = CalendarUtils.computeDateSegments(Date.valueOf("2024-01-01"), Date.valueOf("2024-01-10"),
                Map.of(Date.valueOf("2024-01-03"), Date.valueOf("2024-01-05")));
        assertThat(free).hasToString("{2024-01-01=2024-01-02, 2024-01-06=2024-01-10}");
        assertThatThrownBy(() -> CalendarUtils.computeDateSegments(null, null, null)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void sequentialIds() {
        // With the first flag true the id has 36 characters, thirteen digits followed by dashed
        // upper-case hex groups; with false, an empty prefix and a date pattern it has 32
        // characters and starts with today's date.
        String a = SequentialUuidUtils.generate(true, null, null);
        assertThat(a).hasSize(36).matches("\\d{13}-[0-9A-F]{4}-[0-9A-F-]{17}");
        String b = SequentialUuidUtils.generate(false, "", "yyyyMMdd");
        assertThat(b).hasSize(32).startsWith(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
    }

    @Test
    void logoSize() {
        // Sixteen characters give a size of 12; a 4096-character value passes a limit of 4 but not
        // 3, and empty input is refused.
        assertThat(LogoValidateUtils.imageSize("AAAAAAAAAAAAAAAA")).isEqualTo(12);
        assertThat(LogoValidateUtils.isLogoSizeAllowed("A".repeat(4096), 3)).isFalse();
        assertThat(LogoValidateUtils.isLogoSizeAllowed("A".repeat(4096), 4)).isTrue();
        assertThat(LogoValidateUtils.isLogoSizeAllowed("", 4)).isFalse();
        // A data URI with an image/png base64 header is recognised as a logo.
        assertThat(LogoValidateUtils.isLogoBase64("data:image/png;base64,AAAA")).isTrue();
    }

    @Test
    void attributeTypeJson() throws Exception {
        StringType s = new StringType();
        s.setMaxLength(10);
        // The JSON starts with the type tag string and lists every field, defaults included:
        // minLength 0 and nulls for the unset patten, format and enums.
        String json = AttributeUtils.attributesToString(s);
        assertThat(json).isEqualTo("{\"type\":\"string\",\"maxLength\":10,\"minLength\":0,\"patten\":null,\"format\":null,\"enums\":null}");
        JavaType type = ObjectMapperUtil.getTypeFactory().constructType(AttributeType.class);
        // Reading back through the AttributeType base gives an object equal to the original
        // StringType, and string types report search support.
        AttributeType back = AttributeUtils.readObjectFromString(json, type);
        assertThat(back).isEqualTo(s);
        assertThat(back.isSearchSupported()).isTrue();

        NumberType<Integer> n = new NumberType<>();
        n.setMaximum(5);
        ArrayType<Integer, NumberType<Integer>> arr = new ArrayType<>();
        arr.setMaxItems(3);
        arr.setSubtype(n);
        // The array and its number subtype each carry their own type tag, so the nested subtype
        // survives the round trip, and an array type reports multiple values.
        String arrJson = AttributeUtils.attributesToString(arr);
        assertThat(arrJson).contains("\"type\":\"array\"", "\"type\":\"number\"");
        AttributeType arrBack = AttributeUtils.readObjectFromString(arrJson, type);
        assertThat(arrBack).isEqualTo(arr);
        assertThat(arrBack.isMultipleValue()).isTrue();
    }
}
