/*
 * Reads a distribution channel string from a trailer at the end of the app's own package file.
 * getChannel finds that file by reflectively calling getPackageCodePath on the given context.
 * readChannel then walks backwards from the end of the file, using readAt for each absolute-offset
 * read and readShortLE for each two-byte length. Every failure inside readChannel, from I/O to
 * decryption, is caught and becomes a null result. getChannel replaces a null or zero-length
 * result with the caller's default.
 */
package com.galdarix.rrs.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 从APK文件的末尾读取渠道号
 * 文件末尾从后往前依次为：魔数、版本号长度（2字节）、版本号、加密标志（1字节，1：加密）、渠道号长度（2字节）、渠道号
 * 只处理1.1版本，加密的渠道号先用DES解密再取出字符串
 */
public final class ApkChannelReader {

    private static final byte[] iv = {};

    /**
     * Seeks to an absolute offset and fills the whole array; readFully throws if the file ends
     * first and seek throws on a negative offset, and readChannel's catch turns either into null.
     */
    private static void readAt(RandomAccessFile randomAccessFile, long pos, byte[] b) throws IOException {
        randomAccessFile.seek(pos);
        randomAccessFile.readFully(b);
    }

    private static String readChannel(File apkPath, String decryKey) {
        String channel = null;
        try {
            "".getBytes("UTF-8");
            RandomAccessFile randomAccessFile = new RandomAccessFile(apkPath, "");
            byte[] expectedMagic = "".getBytes("UTF-8");
            byte magic[] = new byte[expectedMagic.length];
            // The magic is expected in the last bytes: for a file of length L and a magic of m
            // bytes it spans offsets L-m to L-1. From here on, pos always points at the start of
            // the field just read as the walk moves backwards.
            long pos = randomAccessFile.length() - expectedMagic.length;
            readAt(randomAccessFile, pos, magic);
            String magicString;
            // On a mismatch the version stays null, so the version check below fails and chunk is
            // left null.
            if (Arrays.equals(magic, expectedMagic)) {
                // 读取版本号长度
                pos = pos - 2;
                byte versionLength[] = new byte[2];
                readAt(randomAccessFile, pos, versionLength);
                // The length is a signed little-endian short, so a stored value above 32767 comes
                // out negative; the array allocation then throws, and the catch reports that as
                // null too.
                short size = readShortLE(versionLength);
                pos = pos - size;
                byte versionString[] = new byte[size];
                readAt(randomAccessFile, pos, versionString);
                magicString = new String(versionString, "UTF-8");
            } else {
                magicString = null;
            }
            boolean isEnc;
            byte[] chunk;
            // Only version 1.1 is parsed; its flag byte sits right before the version string, and
            // the channel length sits right before the flag.
            if ("1.1".equals(magicString)) {
                // 读取是否加密
                pos = pos - 1;
                byte encrypted[] = new byte [1];// 是否加密(1: 加密)
                readAt(randomAccessFile, pos, encrypted);
                // Only the exact byte 0x01 marks the channel as encrypted; any other value is read
                // as plain text.
                if (encrypted[0] == 0x01) {
                    isEnc = true;
                } else {
                    isEnc = false;
                }
                // read channel length
                pos = pos - 2;
                byte lengthByte[] = new byte [2];
                readAt(randomAccessFile, pos, lengthByte);
                short size = readShortLE(lengthByte);
                // get channel information
                long newPos = pos - size;
                // The channel bytes end where the length field begins, so they start at pos minus
                // size.
                chunk = new byte[size];
                readAt(randomAccessFile, newPos, chunk);
                // decoding chunk
                if (isEnc && null != decryKey && decryKey.length() > 0) {
                    // Decryption runs only when the flag is set and a non-empty key is given;
                    // otherwise the stored bytes are decoded as UTF-8 unchanged. DESKeySpec uses
                    // the first 8 key bytes and throws for a shorter key.
                    byte[] byKey = decryKey.getBytes("UTF-8");
                    DESKeySpec desKeySpec = new DESKeySpec(byKey);
                    // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
                    SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
                    // Cipher对象实际完成解密操作
                    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    // 用密匙初始化Cipher对象
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

                    // 解密，返回解密后的数组
                    chunk = cipher.doFinal(chunk);
                }
            } else {
                chunk = null;
            }
            randomAccessFile.close();
            // With a null chunk this constructor throws, and the catch returns null instead of a
            // channel.
            channel = new String(chunk, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        return channel;
    }

    /**
     * Falls back to defaultChannel both when reading failed and when the trailer held a
     * zero-length channel.
     */
    public static String getChannel(Object context, String decryKey, String defaultChannel) {
    	String channel = readChannel(new File(ApkChannelReader.getPackagePath(context)), decryKey);
        if (channel == null || channel.length() == 0) {
            return defaultChannel;
        }
    	return channel;
    }

    /**
     * Returns null when the object has no public getPackageCodePath method or the call fails,
     * because the exception is swallowed.
     */
    private static String getPackagePath(Object context) {
        String output = null;
        try {
            Method getPackageCodePath = context.getClass().getMethod("getPackageCodePath");
            output = (String) getPackageCodePath.invoke(context);
        } catch (Exception e) {
        }
        return output;
    }

    /**
     * b[0] is the low byte and b[1] the high byte, so {0x05, 0x01} gives 0x0105, which is 261.
     */
    private static short readShortLE(byte[] b) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b[0]);
        buffer.put(b[1]);
        return buffer.getShort(0);
    }
}
