/*
 * Lazily created single instance that loads /assets/system.properties from the classpath once and
 * answers key lookups from it.
 */
package com.privadex.gy1872.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 全局配置信息的工具类
 * 
 *
 */
public class SystemConfig {

    private static SystemConfig instance;
    private Properties properties;

    private SystemConfig() {
        properties = new Properties();
        try (InputStream in = SystemConfig.class
                .getResourceAsStream("/assets/system.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // After a read error the properties stay empty or partial, and getValue returns null
            // for every missing key.
            e.printStackTrace();
        }
    }

    public static SystemConfig instance() {
        if (null == instance) {
            instance = new SystemConfig();
        }
        return instance;
    }

    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
