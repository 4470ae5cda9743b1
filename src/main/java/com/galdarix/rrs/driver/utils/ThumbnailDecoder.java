/*
 * Decodes an image file into a Bitmap sampled against a 1280-pixel side target and a 1280 × 2250
 * pixel budget. Images with either side under 1024 pixels load whole. Larger ones are sampled,
 * from the EXIF thumbnail when its sampled width at least matches the sampled full image,
 * otherwise from the file itself. A file-descriptor decode is the last resort when those yield
 * nothing.
 */
package com.galdarix.rrs.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class ThumbnailDecoder {

    public static Bitmap decodeSampledBitmap(final String imagePath) {
        final DecodeResult result = new DecodeResult();
        Bitmap clonedBitmap;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, to choose the
        // branch below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        /************ 如果给的图片很小，比如小于1024，就直接加载 *************/
        if (options.outWidth >= 1024 && options.outHeight >= 1024) {
            // 图片的尺寸
            if (imagePath != null) {
                byte[] thumbData = null;
                try {
                    // 试图读取图片里面的缩略图信息
                    final ExifInterface exif = new ExifInterface(imagePath);
                    // getThumbnail returns null when the file has no embedded thumbnail, which
                    // leaves thumbWidth at 0 and forces the full-file path.
                    thumbData = exif.getThumbnail();
                } catch (final IOException ex) {
                    Log.w("ThumbnailUtils", ex);
                }

                BitmapFactory.Options thumbBitmapFactoryOptions = null;

                int thumbWidth = 0;

                if (thumbData != null) {   // 如果读取到缩略图
                    thumbBitmapFactoryOptions = new BitmapFactory.Options();
                    thumbBitmapFactoryOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length,
                            thumbBitmapFactoryOptions);
                    // The thumbnail width is taken after sampling so it compares on equal terms
                    // with the sampled original.
                    thumbBitmapFactoryOptions.inSampleSize = calculateInSampleSize(thumbBitmapFactoryOptions, 1280, 1280 * 2250);
                    // 缩略图宽度
                    thumbWidth = thumbBitmapFactoryOptions.outWidth /
                            thumbBitmapFactoryOptions.inSampleSize;
                }

                final BitmapFactory.Options originalOptions = new BitmapFactory.Options();
                originalOptions.inJustDecodeBounds = true;
                // 获取到图片宽高等尺寸信息
                BitmapFactory.decodeFile(imagePath, originalOptions);
                // 计算原图应经过压缩之后的大小
                originalOptions.inSampleSize = calculateInSampleSize(originalOptions, 1280, 1280 * 2250);
                // 原图压缩之后的宽度
                final int originWidth = originalOptions.outWidth / originalOptions.inSampleSize;

                // The thumbnail wins only when it is at least as wide after sampling, e.g. a
                // 160-wide thumbnail (sample 1) loses to a 4000×3000 photo sampled by 4 to width
                // 1000.
                if (thumbData != null && thumbWidth >= originWidth) {   // 此时证明缩略图存在
                    // 读取缩略图相关的配置信息
                    final int width = thumbBitmapFactoryOptions.outWidth;
                    final int height = thumbBitmapFactoryOptions.outHeight;
                    // 图片尺寸
                    thumbBitmapFactoryOptions.inJustDecodeBounds = false;
                    // Decoded with the thumbnail's own sample size; the width and height stored in
                    // result are the thumbnail's unsampled bounds.
                    result.bitmap = BitmapFactory.
                            decodeByteArray(thumbData, 0, thumbData.length, thumbBitmapFactoryOptions);
                    if (result.bitmap != null) {
                        result.setBytes(thumbData);
                        result.updateSize(width, height);
                    }
                } else { // 如果缩略图大小不够，就自己采样生成
                    originalOptions.inJustDecodeBounds = false;
                    result.bitmap = BitmapFactory.decodeFile(imagePath, originalOptions);
                }

            }

            clonedBitmap = result.bitmap;
            // 以上方式都没有得到图片时，通过文件描述符重新采样解码
            if (clonedBitmap == null) {
                // Reached when the thumbnail or file decode above returned null.
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(imagePath);
                    final FileDescriptor fd = stream.getFD();
                    final BitmapFactory.Options fdOptions = new BitmapFactory.Options();
                    fdOptions.inSampleSize = 1;
                    fdOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fd, null, fdOptions);
                    // Bounds of -1 mean the stream could not be read as an image, so null is
                    // returned before any pixel allocation.
                    if (fdOptions.mCancel || fdOptions.outWidth == -1
                            || fdOptions.outHeight == -1) {
                        return null;
                    }
                    fdOptions.inSampleSize = calculateInSampleSize(fdOptions, 1280, 1280 * 2250);
                    fdOptions.inJustDecodeBounds = false;
                    fdOptions.inDither = false;
                    fdOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    clonedBitmap = BitmapFactory.decodeFileDescriptor(fd, null, fdOptions);
                } catch (final IOException ex) {
                    Log.e("ThumbnailUtils", "", ex);
                } catch (final OutOfMemoryError oom) {
                    Log.e("ThumbnailUtils", "Unable to decode file " + imagePath + ". OutOfMemoryError.", oom);
                } finally {
                    // The stream is closed in every case, including the early null return.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (final IOException ex) {
                            Log.e("ThumbnailUtils", "", ex);
                        }
                    }
                }
            }
        } else {  // 如果图片就很小，就直接加载进来
            // Full-size decode. This branch is also taken when the bounds pass failed, and then
            // decodeFile returns null.
            clonedBitmap = BitmapFactory.decodeFile(imagePath);
        }

        return clonedBitmap;
    }


    /**
     * Takes the larger of the pixel-budget factor and the side factor, then rounds it up. For
     * example, at 4000×3000 the budget gives ceil(sqrt(12,000,000 / 2,880,000)) = 3 and the sides
     * give min(3, 2) = 2. The larger, 3, is rounded to the next power of two, 4, for 1000×750.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options, final int targetSize, int pixels) {
        int sampleSize = 1;
        final int originalWidth = options.outWidth;   // 原图宽
        final int originalHeight = options.outHeight; // 原图高
        // The budget is always 1280 × 2250 = 2,880,000 pixels, whatever value was passed in.
        pixels = 1280 * 2250;     // 总像素
        final int pixelSampleSize = (int) Math.ceil(Math.sqrt((double) originalWidth * originalHeight / pixels));
        int sideSampleSize = (int) Math.min(Math.floor((double) originalWidth / targetSize), Math.floor((double) originalHeight / targetSize));
        sideSampleSize = sideSampleSize < pixelSampleSize ? pixelSampleSize : sideSampleSize;
        if (sideSampleSize <= 8) {
            while (sampleSize < sideSampleSize) {
                sampleSize <<= 1;
            }
        } else {
            // Above 8 the factor is rounded up to a multiple of 8 instead, e.g. 10 becomes 16 and
            // 17 becomes 24.
            sampleSize = (sideSampleSize + 7) / 8 * 8;
        }

        return sampleSize;
    }

    /**
     * Carries the thumbnail path's decoded bitmap together with the thumbnail bytes and their
     * unsampled bounds.
     */
    private static final class DecodeResult {

        public Bitmap bitmap;

        public int width;

        public int height;

        public byte[] data;

        private void setBytes(final byte[] buf) {
            this.data = buf;
        }

        private void updateSize(final int w, final int h) {
            this.width = w;
            this.height = h;
        }
    }
}
