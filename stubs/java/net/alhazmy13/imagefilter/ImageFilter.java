// Stand-in for the ImageFilter library: the 19 effects as plain pixel-array filters, each returning a new bitmap.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {

    public enum Filter {
        AVERAGE_BLUR, BLOCK, GAUSSIAN_BLUR, GOTHAM, GRAY, HDR, INVERT, LIGHT, LOMO, MOTION_BLUR,
        NEON, OIL, OLD, PIXELATE, RELIEF, SHARPEN, SKETCH, SOFT_GLOW, TV
    }

    private static final double[] SHARPEN_KERNEL = {0, -1, 0, -1, 5, -1, 0, -1, 0};
    private static final double[] RELIEF_KERNEL = {-1, -1, 0, -1, 0, 1, 0, 1, 1};

    /**
     * Applies filter to a copy of src. Options are numbers: AVERAGE_BLUR (radius), GAUSSIAN_BLUR (sigma),
     * LIGHT (centre x, centre y, radius), MOTION_BLUR (length, direction 0-3), NEON (r, g, b),
     * PIXELATE (block size). The source alpha is kept.
     */
    public static Bitmap applyFilter(Bitmap src, Filter filter, Object... options) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        double[] p = new double[options.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = ((Number) options[i]).doubleValue();
        }
        int[] out;
        switch (filter) {
            case AVERAGE_BLUR:
                out = blur(px, w, h, box(2 * (int) p[0] + 1));
                break;
            case GAUSSIAN_BLUR:
                out = blur(px, w, h, gauss(p[0]));
                break;
            case MOTION_BLUR:
                int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
                int[] d = dirs[Math.abs((int) p[1]) % 4];
                out = pass(px, w, h, box(Math.max(1, (int) p[0])), d[0], d[1]);
                break;
            case PIXELATE:
                out = pixelate(px, w, h, Math.max(1, (int) p[0]));
                break;
            case OIL:
                out = oil(px, w, h, 2, 20);
                break;
            case SHARPEN:
                out = conv3(px, w, h, SHARPEN_KERNEL, 0);
                break;
            case RELIEF:
                out = conv3(px, w, h, RELIEF_KERNEL, 128);
                break;
            case NEON:
                out = map(Filter.NEON, px, edges(px, w, h), w, h, p);
                break;
            case HDR:
                out = map(Filter.HDR, px, blur(px, w, h, gauss(2)), w, h, p);
                break;
            case SOFT_GLOW:
                out = map(Filter.SOFT_GLOW, px, blur(px, w, h, gauss(3)), w, h, p);
                break;
            case SKETCH:
                int[] inverted = map(Filter.INVERT, map(Filter.GRAY, px, null, w, h, p), null, w, h, p);
                out = map(Filter.SKETCH, px, blur(inverted, w, h, gauss(3)), w, h, p);
                break;
            default:
                out = map(filter, px, null, w, h, p);
                break;
        }
        for (int i = 0; i < out.length; i++) {
            out[i] = (px[i] & 0xff000000) | (out[i] & 0xffffff);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** Per-pixel filters; aux is a second image (blurred or edges) for those that blend. */
    private static int[] map(Filter f, int[] px, int[] aux, int w, int h, double[] p) {
        int[] out = new int[px.length];
        double cx = w / 2.0, cy = h / 2.0, maxDist = Math.hypot(cx, cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                int a = aux == null ? 0 : aux[i];
                double r = ch(c, 16), g = ch(c, 8), b = ch(c, 0), l = lum(c);
                switch (f) {
                    case GRAY:
                        out[i] = rgb(l, l, l);
                        break;
                    case INVERT:
                        out[i] = rgb(255 - r, 255 - g, 255 - b);
                        break;
                    case BLOCK:
                        out[i] = l >= 128 ? 0xffffff : 0;
                        break;
                    case OLD:
                        out[i] = rgb(.393 * r + .769 * g + .189 * b, .349 * r + .686 * g + .168 * b,
                                .272 * r + .534 * g + .131 * b);
                        break;
                    case GOTHAM:
                        out[i] = rgb(contrast((r + l) / 2, 1.4) * 0.9, contrast((g + l) / 2, 1.4) * 0.95,
                                contrast((b + l) / 2, 1.4) * 1.1 + 10);
                        break;
                    case LOMO:
                        double dist = Math.hypot(x - cx, y - cy) / maxDist;
                        double v = 1 - 0.8 * dist * dist;
                        out[i] = rgb(contrast(r, 1.3) * v, contrast(g, 1.3) * v, contrast(b, 1.2) * v);
                        break;
                    case TV:
                        double k = y % 3 == 2 ? 0.4 : 1.0;
                        out[i] = rgb((0.7 * r + 0.3 * l) * k, (0.7 * g + 0.3 * l) * k, (0.7 * b + 0.3 * l) * k);
                        break;
                    case LIGHT:
                        double dl = Math.hypot(x - p[0], y - p[1]);
                        double add = dl < p[2] ? 150 * (1 - dl / p[2]) : 0;
                        out[i] = rgb(r + add, g + add, b + add);
                        break;
                    case NEON:
                        double e = ch(a, 0) / 255.0;
                        out[i] = rgb(p[0] * e, p[1] * e, p[2] * e);
                        break;
                    case SKETCH:
                        double m = ch(a, 0);
                        double s = m >= 255 ? 255 : Math.min(255, l * 255 / (255 - m));
                        out[i] = rgb(s, s, s);
                        break;
                    default: // HDR: local contrast boost; SOFT_GLOW: screen blend with the blur
                        int o = 0;
                        for (int shift = 0; shift <= 16; shift += 8) {
                            double cv = ch(c, shift), av = ch(a, shift);
                            double n = f == Filter.HDR ? cv + 1.5 * (cv - av) : 255 - (255 - cv) * (255 - av) / 255;
                            o |= clamp(n) << shift;
                        }
                        out[i] = o;
                        break;
                }
            }
        }
        return out;
    }

    private static double[] box(int length) {
        double[] k = new double[length];
        java.util.Arrays.fill(k, 1.0 / length);
        return k;
    }

    private static double[] gauss(double sigma) {
        int r = Math.max(1, (int) Math.ceil(3 * sigma));
        double[] k = new double[2 * r + 1];
        double sum = 0;
        for (int i = -r; i <= r; i++) {
            k[i + r] = Math.exp(-i * i / (2 * sigma * sigma));
            sum += k[i + r];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    /** Separable blur: a horizontal then a vertical pass of kernel k. */
    private static int[] blur(int[] px, int w, int h, double[] k) {
        return pass(pass(px, w, h, k, 1, 0), w, h, k, 0, 1);
    }

    /** One 1-D convolution pass along the step (dx, dy), edges clamped. */
    private static int[] pass(int[] px, int w, int h, double[] k, int dx, int dy) {
        int[] out = new int[px.length];
        int r = k.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double sr = 0, sg = 0, sb = 0;
                for (int i = 0; i < k.length; i++) {
                    int c = at(px, w, h, x + (i - r) * dx, y + (i - r) * dy);
                    sr += k[i] * ch(c, 16);
                    sg += k[i] * ch(c, 8);
                    sb += k[i] * ch(c, 0);
                }
                out[y * w + x] = rgb(sr, sg, sb);
            }
        }
        return out;
    }

    /** 3x3 convolution of each channel, plus offset. */
    private static int[] conv3(int[] px, int w, int h, double[] k, double offset) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double sr = offset, sg = offset, sb = offset;
                for (int j = 0; j < 9; j++) {
                    int c = at(px, w, h, x + j % 3 - 1, y + j / 3 - 1);
                    sr += k[j] * ch(c, 16);
                    sg += k[j] * ch(c, 8);
                    sb += k[j] * ch(c, 0);
                }
                out[y * w + x] = rgb(sr, sg, sb);
            }
        }
        return out;
    }

    /** Sobel edge strength of the luminance, as a gray image. */
    private static int[] edges(int[] px, int w, int h) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double gx = 0, gy = 0;
                for (int j = 0; j < 9; j++) {
                    int ox = j % 3 - 1, oy = j / 3 - 1;
                    double l = lum(at(px, w, h, x + ox, y + oy));
                    gx += ox * (oy == 0 ? 2 : 1) * l;
                    gy += oy * (ox == 0 ? 2 : 1) * l;
                }
                double e = Math.hypot(gx, gy);
                out[y * w + x] = rgb(e, e, e);
            }
        }
        return out;
    }

    /** Fills each size x size block with its average colour. */
    private static int[] pixelate(int[] px, int w, int h, int size) {
        int[] out = new int[px.length];
        for (int by = 0; by < h; by += size) {
            for (int bx = 0; bx < w; bx += size) {
                int ey = Math.min(h, by + size), ex = Math.min(w, bx + size);
                double sr = 0, sg = 0, sb = 0, n = (ey - by) * (ex - bx);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int c = px[y * w + x];
                        sr += ch(c, 16);
                        sg += ch(c, 8);
                        sb += ch(c, 0);
                    }
                }
                int c = rgb(sr / n, sg / n, sb / n);
                for (int y = by; y < ey; y++) {
                    java.util.Arrays.fill(out, y * w + bx, y * w + ex, c);
                }
            }
        }
        return out;
    }

    /** Oil paint: each pixel takes the average colour of the most common intensity level around it. */
    private static int[] oil(int[] px, int w, int h, int radius, int levels) {
        int[] out = new int[px.length];
        int[] count = new int[levels];
        double[][] sum = new double[levels][3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                java.util.Arrays.fill(count, 0);
                for (double[] s : sum) {
                    java.util.Arrays.fill(s, 0);
                }
                int best = 0;
                for (int oy = -radius; oy <= radius; oy++) {
                    for (int ox = -radius; ox <= radius; ox++) {
                        int c = at(px, w, h, x + ox, y + oy);
                        int lv = (int) (lum(c) * (levels - 1) / 255);
                        count[lv]++;
                        sum[lv][0] += ch(c, 16);
                        sum[lv][1] += ch(c, 8);
                        sum[lv][2] += ch(c, 0);
                        if (count[lv] > count[best]) {
                            best = lv;
                        }
                    }
                }
                double n = count[best];
                out[y * w + x] = rgb(sum[best][0] / n, sum[best][1] / n, sum[best][2] / n);
            }
        }
        return out;
    }

    private static int at(int[] px, int w, int h, int x, int y) {
        return px[Math.min(h - 1, Math.max(0, y)) * w + Math.min(w - 1, Math.max(0, x))];
    }

    private static int ch(int c, int shift) {
        return (c >> shift) & 0xff;
    }

    private static double lum(int c) {
        return 0.299 * ch(c, 16) + 0.587 * ch(c, 8) + 0.114 * ch(c, 0);
    }

    private static double contrast(double v, double k) {
        return (v - 128) * k + 128;
    }

    private static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) Math.round(v);
    }

    private static int rgb(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
