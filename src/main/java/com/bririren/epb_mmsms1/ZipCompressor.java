/*
 * Packs a folder tree into one zip file whose path is fixed at construction. compress opens the
 * output stream, and fCompressDir walks the tree recursively, adding each non-folder file whole.
 * The stream is closed even when a read fails.
 */
package com.bririren.epb_mmsms1;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {

  private String m_ZipFileName = "";

  public ZipCompressor(String fileName) {
    m_ZipFileName = fileName;
  }

  // writes every file of the folder into the zip, under its path relative to the folder
  public void compress(String dirName) throws Exception {

    ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(m_ZipFileName));

    try {
      fCompressDir(zos, new File(dirName), "");
    } finally {
      // Closing writes the zip's central directory; a zip left unclosed cannot be read back.
      zos.close();
    }
  }

  private void fCompressDir(ZipOutputStream zos, File dirFile, String sBase) throws Exception {

    // listFiles gives null when dirFile is not a readable folder, so files.length then throws
    // NullPointerException.
    File[] files = dirFile.listFiles();

    for (int i = 0; i < files.length; i++) {

      String sEntryName = sBase + files[i].getName();

      if (files[i].isDirectory()) {
        // A subfolder's entries take its name and a slash as prefix, e.g. "pics/a.jpg"; an empty
        // folder adds no entry.
        fCompressDir(zos, files[i], sEntryName + "/");
      } else {
        zos.putNextEntry(new ZipEntry(sEntryName));
        zos.write(Files.readAllBytes(files[i].toPath()));
        zos.closeEntry();
      }
    }
  }

}
