/*
 * Unit tests that call static text helpers directly, with no Spring context. Each test covers one
 * helper family: value encryption, random strings, phone parsing, masking, pinyin names and
 * username checks. Each pins exact outputs, so a changed format or rule in those helpers shows up
 * here as a literal mismatch. Person is a fixture whose annotated fields drive the
 * reflection-based masking test.
 */
package com.ixvifen.bcidaas.common;

import com.ixvifen.bcidaas.common.annotations.Desensitization;
import com.ixvifen.bcidaas.common.encrypt.ValueEncryptorUtil;
import com.ixvifen.bcidaas.common.phone.PhoneAreaInfo;
import com.ixvifen.bcidaas.common.phone.PhoneUtils;
import com.ixvifen.bcidaas.common.util.ChineseUtils;
import com.ixvifen.bcidaas.common.util.DesensitizationUtils;
import com.ixvifen.bcidaas.common.util.SecureRandomUtils;
import com.ixvifen.bcidaas.common.util.UsernameUtils;
import com.ixvifen.bcidaas.common.util.nameToPinyin.FormatType;
import com.ixvifen.bcidaas.common.util.nameToPinyin.NameToPinyinUtils;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/** Encryption, random strings, phone numbers, masking, pinyin and username shape. */
class TextJobsTest {

    @Test
    void valueEncryption() {
        String c = ValueEncryptorUtil.encrypt("secret");
        // Two encryptions of the same text must differ while both stay 120 characters long, so
        // ciphertexts cannot be compared directly and verify is used instead.
        assertThat(c).hasSize(120).isNotEqualTo(ValueEncryptorUtil.encrypt("secret"));
        assertThat(ValueEncryptorUtil.decrypt(c)).isEqualTo("secret");
        // Text that is not in encrypted form comes back unchanged from decrypt, and an empty input
        // encrypts to null rather than to a ciphertext.
        assertThat(ValueEncryptorUtil.decrypt("hello")).isEqualTo("hello");
        assertThat(ValueEncryptorUtil.encrypt("")).isNull();
        // A round trip of non-ASCII text checks that such characters survive encryption and
        // decryption.
        assertThat(ValueEncryptorUtil.decrypt(ValueEncryptorUtil.encrypt("密码"))).isEqualTo("密码");
        assertThat(ValueEncryptorUtil.verify(c, "secret")).isTrue();
        assertThat(ValueEncryptorUtil.verify(c, "other")).isFalse();
        // verify also accepts a plain stored value and compares it to the candidate as text.
        assertThat(ValueEncryptorUtil.verify("plain text", "plain text")).isTrue();
        List<String> cs = ValueEncryptorUtil.encryptList(List.of("b", "a"));
        assertThat(ValueEncryptorUtil.decryptList(cs)).containsExactly("b", "a");
        // List verification ignores order: the ciphertexts of b and a match the plain list a, b.
        assertThat(ValueEncryptorUtil.verify(cs, List.of("a", "b"))).isTrue();
        // One ciphertext of secret checked against x fails, so a single mismatch makes the list
        // check false.
        assertThat(ValueEncryptorUtil.verify(List.of(c), List.of("x"))).isFalse();
    }

    @Test
    void aesGcmValueIsDecrypted() {
        // an {AES_GCM} value as the GCM encryptor writes it: prefix, hash, body, tail
        String value = ValueEncryptorUtil.aesGcmEncryptor.encrypt("secret");
        // The GCM value must pass the encryptor's own marker check and then be decoded by the
        // general decrypt entry point.
        assertThat(ValueEncryptorUtil.aesGcmEncryptor.isAesGcmEncrypt(value)).isTrue();
        assertThat(ValueEncryptorUtil.decrypt(value)).isEqualTo("secret");
    }

    @Test
    void randomStrings() {
        String p = SecureRandomUtils.randomPassword(8);
        // A length-8 password must contain at least one lower-case letter, one upper-case letter,
        // one digit and one symbol from the listed set.
        assertThat(p).hasSize(8).containsPattern("[a-z]").containsPattern("[A-Z]").containsPattern("[0-9]")
                .containsPattern("[~!@#$%^&*.?]");
        assertThat(SecureRandomUtils.generate(16)).matches("[0-9A-Za-z]{16}");
        // With custom groups, every character comes from the groups and each group appears at
        // least once, which the two lookaheads check.
        assertThat(SecureRandomUtils.randomPassword(new char[][]{"ab".toCharArray(), "12".toCharArray()}, 6))
                .matches("(?=.*[ab])(?=.*[12])[ab12]{6}");
        assertThat(SecureRandomUtils.nextInt(3)).isBetween(0, 2);
        // Length 3 is rejected with IllegalArgumentException, while length 8 above produced all
        // four character classes.
        assertThatThrownBy(() -> SecureRandomUtils.randomPassword(3)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void phoneNumbers() {
        // Parsing +1-242 555 1234 yields country BS, area code 1, suffix 242 and local number
        // 5551234, with the spaces removed.
        PhoneAreaInfo bs = PhoneUtils.getPhoneAreaInfo("+1-242 555 1234");
        assertThat(bs.getCountryCode()).isEqualTo("BS");
        assertThat(bs.getAreaCode()).isEqualTo("1");
        assertThat(bs.getSuffix()).isEqualTo("242");
        assertThat(bs.getPhone()).isEqualTo("5551234");
        assertThat(PhoneUtils.getPhoneAreaInfo("+86-13812345678").getCountryCode()).isEqualTo("CN");
        // Without a leading +code- part no country is found, so the country code is null.
        assertThat(PhoneUtils.getPhoneAreaInfo("13812345678").getCountryCode()).isNull();
        // CN gives +86- followed by the number, BS puts +1- before its suffix 242 and the local
        // number, and an unknown country returns the number unchanged.
        assertThat(PhoneUtils.getInternationalPhone("CN", "13812345678")).isEqualTo("+86-13812345678");
        assertThat(PhoneUtils.getInternationalPhone("BS", "5551234")).isEqualTo("+1-2425551234");
        assertThat(PhoneUtils.getInternationalPhone("XX", "123")).isEqualTo("123");
        // A +1 number counts as overseas and a +86 number does not.
        assertThat(PhoneUtils.isOverseasPhone("+1-2025550123")).isTrue();
        assertThat(PhoneUtils.isOverseasPhone("+86-13812345678")).isFalse();
        assertThat(PhoneUtils.isSupportAreaCode(bs, List.of("BS"))).isTrue();
        assertThat(PhoneUtils.isSupportAreaCode(bs, List.of("US"))).isFalse();
        // A number with no country does not match, even when CN is in the allowed list.
        assertThat(PhoneUtils.isSupportAreaCode(PhoneUtils.getPhoneAreaInfo("13812345678"), List.of("CN"))).isFalse();
    }

    /**
     * Fixture in which the two annotated fields are masked and name is left alone; empty checks
     * that an empty value stays empty.
     */
    static class Person {
        @Desensitization
        String idNumber = "110101199003077777";
        @Desensitization
        String empty = "";
        String name = "Bob";
    }

    @Test
    void masking() {
        // Mobile masking keeps the +86- prefix, the first three and the last four digits and stars
        // the four between; the 18-character identity number keeps its first six and last four
        // characters and stars the eight between.
        assertThat(DesensitizationUtils.mobileMidEncrypt("+86-13812345678")).isEqualTo("+86-138****5678");
        assertThat(DesensitizationUtils.identityNumberMidEncrypt("110101199003077777")).isEqualTo("110101********7777");
        Person p = new Person();
        // Field discovery reports the annotated fields by name, including the empty one.
        assertThat(DesensitizationUtils.getDesensitizationFields(p)).containsExactlyInAnyOrder("idNumber", "empty");
        // In-place masking replaces a non-empty annotated value with six stars whatever its
        // length, skips the empty string and leaves unannotated fields as they were;
        // replenishOriginal then writes saved values back by field name.
        DesensitizationUtils.desensitization(p);
        assertThat(p.idNumber).isEqualTo("******");
        assertThat(p.empty).isEmpty();
        assertThat(p.name).isEqualTo("Bob");
        DesensitizationUtils.replenishOriginal(p, Map.of("idNumber", "110101199003077777"));
        assertThat(p.idNumber).isEqualTo("110101199003077777");
    }

    /**
     * Each row gives a name, a format and the expected result: the two-character surname 欧阳 stays
     * whole, INITIALS takes the first letter of each given-name syllable (nn), and 曾 must come out
     * as zeng.
     */
    @ParameterizedTest
    @CsvSource({
            "张三丰, FULL_SURNAME_FULL_NAME_WITH_DOT, zhang.sanfeng",
            "张三丰, FULL_SURNAME_FULL_NAME, zhangsanfeng",
            "欧阳娜娜, FULL_NAME_FULL_SURNAME_WITH_DOT, nana.ouyang",
            "欧阳娜娜, INITIALS_NAME_FULL_SURNAME_WITH_DOT, nn.ouyang",
            "曾小明, FULL_SURNAME_FULL_NAME_WITH_DOT, zeng.xiaoming",
    })
    void nameToPinyin(String name, FormatType type, String expected) {
        assertThat(NameToPinyinUtils.convertName(name, type)).isEqualTo(expected);
    }

    @Test
    void nameToPinyinEdges() {
        // An empty name converts to null; a name starting with 欧阳 counts as a compound surname,
        // while a lone 张 does not.
        assertThat(NameToPinyinUtils.convertName("", FormatType.FULL_SURNAME_FULL_NAME)).isNull();
        assertThat(NameToPinyinUtils.isCompoundSurname("欧阳娜娜")).isTrue();
        assertThat(NameToPinyinUtils.isCompoundSurname("张")).isFalse();
        assertThat(NameToPinyinUtils.findNumberWithRemainderInArray(23, new Integer[]{5, 8})).isEqualTo(25);
    }

    @Test
    void usernameShape() {
        // A two-letter name is rejected and a dotted name accepted; ToPinyin converts the Chinese
        // characters and keeps the Latin letter, giving zhangsana.
        assertThat(UsernameUtils.isUsername("ab")).isFalse();
        assertThat(UsernameUtils.isUsername("bob.smith")).isTrue();
        assertThat(UsernameUtils.isMobile("13812345678")).isTrue();
        assertThat(UsernameUtils.isEmail("bob@example.com")).isTrue();
        assertThat(UsernameUtils.isEmail("bob@")).isFalse();
        assertThat(UsernameUtils.ToPinyin("张三a")).isEqualTo("zhangsana");
        assertThat(ChineseUtils.isContainChinese("a张")).isTrue();
        assertThat(ChineseUtils.isContainChinese("abc")).isFalse();
    }
}
