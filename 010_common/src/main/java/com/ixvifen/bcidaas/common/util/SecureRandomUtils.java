/*
 * Generates random strings, passwords and bounded integers from one shared SecureRandom. The
 * generator is created either when Spring injects the configured algorithm through setAlgorithm,
 * or lazily in getInstance with the ALGORITHM default, and every generator method draws from
 * getInstance. generate maps random bytes onto a character set, and both randomPassword variants
 * build a string from per-set picks and then shuffle it with the same generator.
 */
package com.ixvifen.bcidaas.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 随机数生成工具类
 **/
@Component("secureRandomUtils")
@Slf4j
public class SecureRandomUtils {

	/**
	 * Shared by every method; volatile so that the lazy creation in getInstance is visible to
	 * other threads.
	 */
	private static volatile SecureRandom SECURE_RANDOM;

	public static String ALGORITHM = "SHA1PRNG";

	/**
	 * Runs when the bean is created, with the configured name or SHA1PRNG by default, and replaces
	 * the shared generator; an unknown algorithm aborts with a RuntimeException.
	 */
	@Value("${idaas.secure-random.algorithm:SHA1PRNG}")
	public void setAlgorithm(final String algorithm) {
		ALGORITHM = algorithm;
		try {
			SECURE_RANDOM = SecureRandom.getInstance(algorithm);
		}
		catch (final NoSuchAlgorithmException e) {
			log.error(
					"SecureRandom getInstance error, Please check the parameter configuration : idaas.secure-random.algorithm ");
			throw new RuntimeException(e);
		}
	}

	public static char[] DEFAULT_CODEC = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

	public static char[] ENGLISH_CODEC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

	public static char[] LOWERCASE_ENGLISH_CODEC = "abcdefghijklmnopqrstuvwxyz".toCharArray();

	public static char[] UPPERCASE_ENGLISH_CODEC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/**
	 * One set per required character class; randomPassword(int) takes one character from each, so
	 * its minimum length is 4.
	 */
	private static char[][] DEFAULT_CODEC_LIST = new char[][] { "abcdefghijklmnopqrstuvwxyz".toCharArray(),
			"ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray(), "1234567890".toCharArray(), "~!@#$%^&*.?".toCharArray() };

	/**
	 * token长度至少32位
	 */
	public static final int SESSION_TOKEN_LENGTH = 32;

	public static SecureRandom getInstance() {
		// Double-checked creation: the lock is only taken while no generator exists, and the
		// second check keeps two threads from both creating one.
		if (SECURE_RANDOM == null) {
			synchronized (SecureRandomUtils.class) {
				if (SECURE_RANDOM == null) {
					try {
						SECURE_RANDOM = SecureRandom.getInstance(ALGORITHM);
					}
					catch (final NoSuchAlgorithmException e) {
						log.error(
								"SecureRandom getInstance error, Please check the parameter configuration : idaas.secure-random.algorithm ");
						throw new RuntimeException(e);
					}
				}
			}
		}
		return SECURE_RANDOM;
	}

	public static String generate(final int length) {
		return generate(DEFAULT_CODEC, length);
	}

	public static String generate(final char[] codec, final int length) {
		final byte[] verifierBytes = new byte[length];
		getInstance().nextBytes(verifierBytes);
		final char[] chars = new char[verifierBytes.length];

		for (int i = 0; i < verifierBytes.length; i++) {
			// Each byte 0..255 is reduced modulo the set size; with the 62-character DEFAULT_CODEC
			// a byte of 200 gives index 14, which is 'E'. A length of 0 yields an empty string.
			chars[i] = codec[(verifierBytes[i] & 0xFF) % codec.length];
		}

		return new String(chars);
	}

	public static String randomPassword(final int length) {
		if (length < DEFAULT_CODEC_LIST.length)
			throw new IllegalArgumentException("字符串长度不能小于" + DEFAULT_CODEC_LIST.length);
		final StringBuilder chars = new StringBuilder();
		// Guarantees one lowercase letter, one uppercase letter, one digit and one symbol; the
		// rest comes from DEFAULT_CODEC, which has no symbols, so length 8 gives 4 fixed picks
		// plus 4 alphanumerics.
		for (int i = 0; i < DEFAULT_CODEC_LIST.length; i++) {
			chars.append(generate(DEFAULT_CODEC_LIST[i], 1));
		}
		chars.append(generate(DEFAULT_CODEC, length - DEFAULT_CODEC_LIST.length));

		// Splitting on the empty pattern yields one string per character, and the shuffle moves
		// the guaranteed picks away from the first positions.
		final List<String> stringList = Arrays.asList(chars.toString().split(""));
		Collections.shuffle(stringList, getInstance());
		return org.apache.commons.lang.StringUtils.join(stringList, "");
	}

	public static String randomPassword(final char[][] codecList, final int length) {
		if (length < codecList.length)
			throw new IllegalArgumentException("字符串长度不能小于" + codecList.length);
		final StringBuilder chars = new StringBuilder();
		// Cycles through the sets, e.g. three sets and length 5 draw from sets 0,1,2,0,1, so every
		// set appears at least once.
		for (int i = 0; i < length; i++) {
			chars.append(generate(codecList[i % codecList.length], 1));
		}

		final List<String> stringList = Arrays.asList(chars.toString().split(""));
		Collections.shuffle(stringList, getInstance());
		return org.apache.commons.lang.StringUtils.join(stringList, "");
	}

	/**
	 * Returns the next pseudorandom, uniformly distributed int value from this
	 * random number generator's sequence
	 * 
	 * @param bound
	 *            the upper bound (exclusive)
	 * 
	 * @return the next pseudorandom, uniformly distributed int value between zero
	 *         (inclusive) and bound (exclusive) from this random number generator's
	 *         sequence
	 */
	public static int nextInt(final int bound) {
		// bound must be positive, otherwise SecureRandom throws IllegalArgumentException.
		return getInstance().nextInt(bound);
	}
}
