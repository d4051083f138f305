// Stand-in for the product's cloud server: the folder it serves (goods, app packages, device files).
package com.velsatra.stubs.server;

import velsatra.VelsatraClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * Layout of the served folder, read afresh on every request:
 * <pre>
 * models/&lt;name&gt;.&lt;ext&gt;      a vehicle model file (any extension except the preview ones)
 * models/&lt;name&gt;.png|.jpg     its preview picture (optional)
 * models/catalog.properties  &lt;name&gt;.id=1, &lt;name&gt;.name_cn=..., &lt;name&gt;.price=9.9
 * extends/...                 the same for extends, plus &lt;name&gt;.type=...
 * apps/&lt;product&gt;_&lt;version&gt;.apk  app packages for upgrade
 * devices/&lt;device id&gt;/...    files of one device, addressed by the device as "?/..."
 * </pre>
 * A goods file without an id in catalog.properties is not listed. Update times are the files'
 * modification times. Server file keys are paths relative to the folder.
 */
class CloudCatalog {
    static final String TAG = "CloudServerStub";
    static final Logger LOG = Logger.getLogger(TAG);

    static final String MODELS = "models";
    static final String EXTENDS = "extends";
    static final String APPS = "apps";
    static final String DEVICES = "devices";
    static final String DATA_FILE = "catalog.properties";
    static final List<String> PREVIEW_EXTS = Arrays.asList(".png", ".jpg", ".jpeg", ".bmp", ".webp");
    static final String UNKNOWN_DEVICE = "unknown";

    /** One goods file of models/ or extends/ with its catalog entry. */
    static class Goods {
        int id;
        String name;
        String nameCn;
        String type;
        float price;
        String fileKey;
        String updateTime;
        String preview = "";
    }

    final File mFolder;
    final File mCanonicalFolder;

    CloudCatalog(File folder) {
        mFolder = folder;
        File canonical;
        try {
            canonical = folder.getCanonicalFile();
        } catch (IOException e) {
            canonical = folder.getAbsoluteFile();
        }
        mCanonicalFolder = canonical;
    }

    static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    List<Goods> listGoods(String dirName) {
        List<Goods> list = new ArrayList<>();
        File dir = new File(mFolder, dirName);
        File[] files = dir.listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        Properties data = loadData(new File(dir, DATA_FILE));
        for (File file : files) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            String ext = dot >= 0 ? fileName.substring(dot).toLowerCase(Locale.US) : "";
            if (!file.isFile() || fileName.equals(DATA_FILE) || PREVIEW_EXTS.contains(ext)) {
                continue;
            }
            String name = dot > 0 ? fileName.substring(0, dot) : fileName;
            String id = data.getProperty(name + ".id");
            if (id == null) {
                LOG.fine(TAG + ": " + dirName + "/" + fileName + " has no id in " + DATA_FILE + ", not listed");
                continue;
            }
            Goods goods = new Goods();
            goods.id = Integer.parseInt(id.trim());
            goods.name = name;
            goods.nameCn = data.getProperty(name + ".name_cn", name);
            goods.type = data.getProperty(name + ".type", "");
            goods.price = Float.parseFloat(data.getProperty(name + ".price", "0").trim());
            goods.fileKey = dirName + "/" + fileName;
            goods.updateTime = formatTime(file.lastModified());
            for (String previewExt : PREVIEW_EXTS) {
                File preview = new File(dir, name + previewExt);
                if (preview.isFile()) {
                    // "<key> Time:<time>": the device takes the key before the first space and
                    // the preview time after " Time:".
                    goods.preview = dirName + "/" + preview.getName() + " Time:" + formatTime(preview.lastModified());
                    break;
                }
            }
            list.add(goods);
        }
        return list;
    }

    private static Properties loadData(File file) {
        Properties data = new Properties();
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                data.load(reader);
            } catch (IOException e) {
                LOG.warning(TAG + ": cannot read " + file + ": " + e);
            }
        }
        return data;
    }

    List<VelsatraClient.VehicleModel> vehicleModels() {
        List<VelsatraClient.VehicleModel> models = new ArrayList<>();
        for (Goods goods : listGoods(MODELS)) {
            models.add(VelsatraClient.VehicleModel.newBuilder()
                    .setId(goods.id)
                    .setName(goods.name)
                    .setNameCn(goods.nameCn)
                    .setPreview(goods.preview)
                    .setUpdateTime(goods.updateTime)
                    .setPrice(goods.price)
                    .build());
        }
        return models;
    }

    List<VelsatraClient.Extend> extendList() {
        List<VelsatraClient.Extend> list = new ArrayList<>();
        for (Goods goods : listGoods(EXTENDS)) {
            list.add(VelsatraClient.Extend.newBuilder()
                    .setId(goods.id)
                    .setName(goods.name)
                    .setNameCn(goods.nameCn)
                    .setType(goods.type)
                    .setPreview(goods.preview)
                    .setUpdateTime(goods.updateTime)
                    .setPrice(goods.price)
                    .build());
        }
        return list;
    }

    /** The catalog entry of "VehicleModel" or "Extend" goods, null for other goods or unknown ids. */
    Goods findGoods(String goodsType, int goodsId) {
        String dirName;
        if ("VehicleModel".equals(goodsType)) {
            dirName = MODELS;
        } else if ("Extend".equals(goodsType)) {
            dirName = EXTENDS;
        } else {
            return null;
        }
        for (Goods goods : listGoods(dirName)) {
            if (goods.id == goodsId) {
                return goods;
            }
        }
        return null;
    }

    /** Newest "apps/<product>_<version>.apk" of a product as {version, file key}, or null. */
    String[] newestApp(String productCode) {
        File[] files = new File(mFolder, APPS).listFiles();
        if (files == null) {
            return null;
        }
        String prefix = productCode + "_";
        String[] newest = null;
        for (File file : files) {
            String fileName = file.getName();
            if (!file.isFile() || !fileName.startsWith(prefix) || !fileName.endsWith(".apk")
                    || fileName.length() <= prefix.length() + 4) {
                continue;
            }
            String version = fileName.substring(prefix.length(), fileName.length() - 4);
            if (newest == null || compareVersions(version, newest[0]) > 0) {
                newest = new String[]{version, APPS + "/" + fileName};
            }
        }
        return newest;
    }

    /** Dot-separated segments, numerically where both are numbers; more segments is newer. */
    static int compareVersions(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.min(as.length, bs.length); i++) {
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(as[i]), Long.parseLong(bs[i]));
            } catch (NumberFormatException e) {
                cmp = as[i].compareTo(bs[i]);
            }
            if (cmp != 0) {
                return cmp;
            }
        }
        return Integer.compare(as.length, bs.length);
    }

    /**
     * The file a server key names: "?/<path>" is the device's own folder under devices/, any
     * other key is relative to the served folder. Null for a key that leaves the folder.
     */
    File resolve(String key, String deviceId) {
        File file;
        if (key.startsWith("?/")) {
            File deviceDir = new File(new File(mFolder, DEVICES), deviceId == null || deviceId.isEmpty() ? UNKNOWN_DEVICE : deviceId);
            file = new File(deviceDir, key.substring(2));
        } else {
            file = new File(mFolder, key);
        }
        try {
            File canonical = file.getCanonicalFile();
            if (!canonical.getPath().startsWith(mCanonicalFolder.getPath() + File.separator)) {
                return null;
            }
            return canonical;
        } catch (IOException e) {
            return null;
        }
    }
}
