/*
 * Stores app settings as a Java Properties file in the app's private storage, in a directory and a
 * file that are both named by Constants.APP_CONFIG. One shared instance is created on first
 * request. Every read loads the file again. Every change loads the current file with get(), edits
 * that copy and writes the whole file back through setProps(). The setProperty, getProperty,
 * getProperties, setProperties and removeProperty methods only forward to set, get and remove.
 */
package com.lorrirex.dfsphoneapp.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 系统配置调用类
 * 
 * */
public class ConfigManager {

    private Context mContext;
    private static ConfigManager appConfig;

    /**
     * Only the first call's context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static ConfigManager getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new ConfigManager();
            appConfig.mContext = context;
        }
        return appConfig;
    }

    public String get(String key) {
        Properties props = get();
        // Returns null for a key that is not in the file. A missing or unreadable file acts as an
        // empty one, because get() always returns a Properties object.
        return (props != null) ? props.getProperty(key) : null;
    }

    /**
     * Errors while opening or parsing are swallowed, and whatever was loaded before the error is
     * returned. If opening fails, fis stays null and the exception from close() is swallowed as
     * well.
     */
    public Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            // 读取app_config目录下的config
            File dirConf = mContext.getDir(Constants.APP_CONFIG,
                    Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator
                    + Constants.APP_CONFIG);

            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            // 把config建在app_config目录下
            File dirConf = mContext.getDir(Constants.APP_CONFIG,
                    Context.MODE_PRIVATE);
            File conf = new File(dirConf, Constants.APP_CONFIG);
            fos = new FileOutputStream(conf);

            // store replaces the whole file, so the caller must pass the complete set, as set and
            // remove do after loading the current file.
            p.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void set(Properties ps) {
        // Keys in ps replace existing keys of the same name, and all other keys are kept.
        Properties props = get();
        props.putAll(ps);
        setProps(props);
    }

    public void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    public void remove(String... key) {
        Properties props = get();
        // Keys that are not present are ignored. With no arguments the file is rewritten
        // unchanged.
        for (String k : key)
            props.remove(k);
        setProps(props);
    }

    public void setProperties(Properties ps) {
        set(ps);
    }

    public void setProperty(String key, String value) {
        set(key, value);
    }

    public Properties getProperties() {
        return get();
    }

    public String getProperty(String key) {
        return get(key);
    }

    public void removeProperty(String... key) {
        remove(key);
    }
}
