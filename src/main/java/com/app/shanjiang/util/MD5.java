/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal, padded to two
 * characters per digest byte.
 */
package com.app.shanjiang.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/*
输入：必须进行转换的字符串
输出：转换后的字符串（小写十六进制）
*/
public class MD5 {
	/****************生成MD5摘要****************/
	public static String encodeMD5String(String string) {
        return encode(string, "MD5");
    }

    /**
     * 对字符串计算摘要
     */
    private static String encode(String original, String algorithm) {
        String md5 = null;
        try {
            // 创建具有指定算法名称的信息摘要
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // 使用指定的字节数组更新摘要
            md.update(original.getBytes());
            // 完成哈希计算，返回散列值
            byte bike[] = md.digest();
            // 把密文转换成十六进制的字符串形式
            md5 = new BigInteger(1, bike).toString(16);
            // BigInteger drops leading zeros, so a digest starting with byte 0x0A gives 31
            // characters; zeros are prepended until there are 32.
            while (md5.length() < bike.length * 2) {
                md5 = "0" + md5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if the algorithm is unavailable or original is null, as both throw into the
        // catch.
        return md5;
     }
}
