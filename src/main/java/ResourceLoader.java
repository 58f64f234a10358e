/*
 * Loads binary resources from the application jar, either as loose files or as entries of numbered
 * pack files. A resource id packs the pack number and the entry index into one int. getResource
 * reads loose ".res" files directly; for packs it reads the whole pack into memory and keeps only
 * that one cached until another pack is requested or reset is called. getResourceByName looks up a
 * name's String.hashCode in the cached pack's table, and read errors are swallowed and show up as
 * null results.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public final class ResourceLoader {

    private static DataInputStream pack;
    private static int[] resourceHashes;
    private static byte[][] resourceData;
    /**
     * -1 means no pack is cached; otherwise it holds the number of the pack whose tables are
     * loaded.
     */
    private static int currentPak;

    static {
        ResourceLoader.currentPak = -1;
    }

    // High 16 bits select the pack (0 means a loose ".res" file), low 16 bits the entry.
    public static byte[] getResource(final int resourceId) {
        if(resourceId == -1) {
            return null;
        }
        // For example, 0x00030005 reads entry 5 of /3.pak, while 8 reads /8.res with its first
        // four bytes skipped.
        final int entry = resourceId & 0xFFFF;
        final int pakId = (resourceId >> 16) & 0xFFFF;
        byte[] data = null;
        try {
            if(pakId == 0) {
                data = readResource(String.valueOf(entry) + ".res", true);
            }
            else {
                if(ResourceLoader.currentPak != pakId) {
                    openPak(pakId);
                }
                data = ResourceLoader.resourceData[entry];
            }
        }
        catch(Exception ex) {}
        // An out-of-range entry, or a pack whose tables failed to load, throws inside the try and
        // yields null.
        return data;
    }

    public static byte[] getResourceByName(final String name) {
        // Only the currently cached pack is searched, so a name resolves to -1 (and null) until
        // some pack has been opened by id.
        final int id = findResourceId(name.hashCode());
        byte[] resource = null;
        if(id != -1) {
            resource = getResource(id);
        }
        return resource;
    }

    private static int findResourceId(final int hash) {
        if(ResourceLoader.currentPak == -1) {
            return -1;
        }
        for(int i = 0; i < ResourceLoader.resourceHashes.length; ++i) {
            // When two names collide, the first entry with a matching hash wins.
            if(ResourceLoader.resourceHashes[i] == hash) {
                // Rebuilds an id in the same layout that getResource decodes.
                return ResourceLoader.currentPak << 16 | i;
            }
        }
        return -1;
    }

    public static byte[] loadFile(final String name) {
        return readResource(name, false);
    }

    private static byte[] readResource(final String name, final boolean skipHeader) {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // For a missing file getResourceAsStream returns null, which throws below and makes
            // this method return null.
            final InputStream inputStream = Game.midlet.getClass().getResourceAsStream("/" + name);
            if(skipHeader) {
                inputStream.skip(4L);
            }
            int read;
            while((read = inputStream.read()) != -1) {
                byteArrayOutputStream.write(read);
            }
            inputStream.close();
            return byteArrayOutputStream.toByteArray();
        }
        catch(Exception ex) {
            return null;
        }
    }

    public static void reset() {
        // Clearing the cache marker means the next pack id always reloads.
        ResourceLoader.currentPak = -1;
        ResourceLoader.resourceData = null;
        ResourceLoader.resourceHashes = null;
        try {
            if(ResourceLoader.pack != null) {
                ResourceLoader.pack.close();
                ResourceLoader.pack = null;
            }
        }
        catch(Exception ex) {}
    }

    // Pack layout: entry count, then hash, offset and size per entry, then the entry data.
    private static void openPak(final int pakId) {
        if(ResourceLoader.currentPak != -1) {
            reset();
        }
        ResourceLoader.currentPak = pakId;
        ResourceLoader.pack = new DataInputStream(Game.midlet.getClass().getResourceAsStream("/" + pakId + ".pak"));
        try {
            // The count is a signed 16-bit value, and the table that follows holds three ints per
            // entry.
            final int[] offsets = new int[ResourceLoader.pack.readShort()];
            final int[] sizes = new int[offsets.length];
            ResourceLoader.resourceHashes = new int[offsets.length];
            for(int i = 0; i < offsets.length; ++i) {
                ResourceLoader.resourceHashes[i] = ResourceLoader.pack.readInt();
                offsets[i] = ResourceLoader.pack.readInt();
                sizes[i] = ResourceLoader.pack.readInt();
            }
            ResourceLoader.resourceData = new byte[offsets.length][];
            // Offsets are not used for seeking: entry data is read back to back in table order, so
            // it must follow the table in that same order.
            for(int j = 0; j < offsets.length; ++j) {
                ResourceLoader.resourceData[j] = new byte[sizes[j]];
                ResourceLoader.pack.readFully(ResourceLoader.resourceData[j]);
            }
            ResourceLoader.pack.close();
        }
        catch(Exception ex) {}
    }

    public static void runGc() {
        // Only asks the VM to collect garbage; when or whether that happens is up to the platform.
        System.gc();
    }
}
