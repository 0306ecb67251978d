/*
 * Persists a volume byte and a trimmed UTF-8 text as two records in the record store "mkulvcc",
 * with the volume first. The lazily built singleton loads both on the first getInstance and falls
 * back to volume 50 and empty text when the store cannot be read. setConfigText rewrites the whole
 * store. clears drops the instance, so the next getInstance reads the store again.
 */
package com.talsavel.mpod;

import java.io.UnsupportedEncodingException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.Static;
import unnamed.StringUtil;

public final class ConfigStore {
    private static ConfigStore instance;

    private int volume;
    private String configText = "";

    static {
        Static.regClass(3);
        initStatics();
    }

    private ConfigStore() {
        byte[][] data;

        // loadRecords returns null when the store is missing or unreadable, and that selects the
        // defaults.
        if ((data = loadRecords()) == null) {
            this.volume = 50;
            configText = "";
        } else {
            // Record 1 holds the volume as one signed byte, so 200 written through the cast reads
            // back as -56.
            volume = data[0][0];

            configText = StringUtil.decodeUtf8(data[1]);
        }
        System.out.println("loadConfiguration:["+configText+"]");
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public final String getConfigText() {
        return configText.trim();
    }

    public final void setConfigText(String text) {
        this.configText = text;
        RecordStore recordStore = null;
        try {
            byte[][] data = new byte[][] { new byte[] { (byte)this.volume }, this.configText.trim().getBytes("UTF-8") };
            try {
                
                // Deleting first makes the new records get ids 1 and 2 again, which are the ids
                // loadRecords reads; a failure here, such as the store not existing yet, is only
                // printed.
                RecordStore.deleteRecordStore("mkulvcc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            recordStore = RecordStore.openRecordStore("mkulvcc", true);
            for (int i = 0; i < data.length; i++) {
                recordStore.addRecord(data[i], 0, data[i].length);
            }

            return;
        } catch (UnsupportedEncodingException ue) {
            ue.printStackTrace();
        } catch (RecordStoreFullException rx) {
            rx.printStackTrace();
        } catch (RecordStoreNotFoundException rnf) {
            rnf.printStackTrace();
        } catch (RecordStoreException re) {
            re.printStackTrace();
        } finally {
            try {
                // Runs on every exit path; if openRecordStore failed, recordStore is null and the
                // resulting exception is swallowed.
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    private static byte[][] loadRecords() {
        RecordStore recordStore = null;
        try {
            int num;
            byte[][] result = null;
            // Record ids start at 1, so slot i holds record i + 1.
            result = new byte[num = (recordStore = RecordStore.openRecordStore("mkulvcc", false)).getNumRecords()][];
            for (int i = 0; i < num; i++) {
                result[i] = recordStore.getRecord(i + 1);
            }

            return result;
        } catch (RecordStoreFullException rx) {
        } catch (RecordStoreNotFoundException rnf) {
        } catch (RecordStoreException re) {
        } finally {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static void initStatics() {
    }

    public static void clears() {
        instance = null;
    }
}
