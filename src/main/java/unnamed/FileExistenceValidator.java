package unnamed;

import java.io.File;

/** A downloaded file counts as done when it exists and is not empty; a done file is not downloaded again. */
public class FileExistenceValidator {

    public boolean isValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
