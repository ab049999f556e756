/*
 * Supplies the Realm encryption key, a 512-bit HmacSHA512 key kept in a file named keystore in the
 * app's files directory. The file and the entry are both protected by the MD5 hex of the device
 * id. The first call stores a newly generated key and later calls read the stored one back, so the
 * database key stays the same across launches.
 */
package com.dalvetix.remberpassword.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyStoreHelper {

	public static byte[] getEncryptionKey(Context context){  
      
        KeyStore keyStore = null;  
        byte[] mEncryptionKey = null;  
        try{  
        	
			String password = AppUtils.getEncryptedId(context);
			/* Generate the key that will be used to encrypt the data */
			KeyGenerator keyGen = KeyGenerator.getInstance("HmacSHA512");
			keyGen.init(512);
			// This freshly generated key is used only when no key is stored under the alias yet.
			SecretKey encKey = keyGen.generateKey();
			/* Keep the key in a keystore backed by a file */
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			
			File keyFile = new File(context.getFilesDir(), "keystore");
			if (keyFile.exists()) {
				FileInputStream keyIn = new FileInputStream(keyFile);
				// The file opens only with the password it was stored with; if the device id hash
				// changes, load throws and the method returns null.
				keyStore.load(keyIn, password.toCharArray());
				keyIn.close();
			} else {
				// With no file yet, the keystore starts empty so the alias check below can run.
				keyStore.load(null);
			}

			//将信息存储在KeyStore里面，必须要load
			if (!keyStore.containsAlias("pmData.realm")) {
				keyStore.setKeyEntry("pmData.realm", encKey, password.toCharArray(), null);
				FileOutputStream keyOut = new FileOutputStream(keyFile);
				keyStore.store(keyOut, password.toCharArray());
				keyOut.close();
				// The encoded key is 64 bytes, from the 512-bit init above.
				mEncryptionKey = encKey.getEncoded();
			} else {
				SecretKey key = (SecretKey) keyStore.getKey("pmData.realm", password.toCharArray());
				mEncryptionKey = key.getEncoded();
			}
            
        } catch (Exception e) {  
            // any failure leaves the key null
        } finally {
            return mEncryptionKey;
        }
	}
}
