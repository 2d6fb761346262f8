/*
 * Moves a file into a subfolder of the upload root, creating any missing folders and replacing a
 * file of the same name, then returns the path relative to that root.
 */
package itez.kit.fileup;

import itez.kit.EProp;
import itez.kit.exception.ErrException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stores uploaded files under the upload folder (EProp.UploadPath).
 */
public class EFileKit {

    // 将文件移入 上传目录/subPath，返回相对上传目录的路径，如 demo/files/a.txt
    public static String upload(File file, String subPath) {
        String relative = subPath + "/" + file.getName();
        Path target = Paths.get(EProp.UploadPath, relative);
        try {
            Files.createDirectories(target.getParent());
            // A move, not a copy: the source file is gone afterwards.
            Files.move(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ErrException("文件保存失败：" + e.getMessage());
        }
        return relative;
    }
}
