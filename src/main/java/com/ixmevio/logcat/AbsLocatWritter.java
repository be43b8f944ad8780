/*
 * Keeps a bounded buffer of the most recent log entries and hands it to a subclass whenever an
 * error is written. Entries are LocatNode objects taken from and returned to a GarbageCollector
 * pool, so nodes are reused rather than allocated for each write. Every write first appends to the
 * buffer and trims it to the configured size. An error-level write then passes a copy of the
 * buffer to reportLocats, and the buffer is cleared only when that call returns true.
 */
package com.ixmevio.logcat;

import com.ixmevio.garbage.GarbageCollector;
import com.ixmevio.garbage.IGarbageCollector;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class AbsLocatWritter implements ILogcatWritter {

    private static final int DEFAULT_SIZE = 20;
    /**
     * Ordered oldest first; after each push it holds at most mChacheSize entries.
     */
    private LinkedList<LocatNode> mChacheNodes = new LinkedList<LocatNode>();
    private GarbageCollector<LocatNode> mLocatNodeCreator = new GarbageCollector<LocatNode>() {

        @Override
        protected LocatNode newElement() {
            return new LocatNode();
        }
    };

    private final int mChacheSize;

    public AbsLocatWritter(int cacheSize){
        this.mChacheSize = cacheSize;
    }

    public AbsLocatWritter(){
        this(DEFAULT_SIZE);
    }

    @Override
    public final void write(int level, String tag, String... msg) {
        pushMessage(level, tag, msg);
        if(level == LEVEL_ERROR){
            // The clone gives the subclass a snapshot that later writes cannot change. The buffer
            // is cleared only on success, so after a failed report the entries remain and are sent
            // again with the next error.
            boolean isSuccess = reportLocats((LinkedList<LocatNode>) mChacheNodes.clone());
            if(isSuccess){
                mChacheNodes.clear();
            }
        }
    }

    @Override
    public final void writeTips(String tag, String... msg) {
        write(LEVEL_TIPS, tag, msg);
    }

    @Override
    public final void writeError(String tag, String... msg) {
        write(LEVEL_ERROR, tag, msg);
    }

    protected void pushMessage(int level, String tag, String... msg) {
        LocatNode node = mLocatNodeCreator.pickGarbage();
        node.level = level;
        node.tag = tag;
        // The varargs array is stored as given, not copied.
        node.msg = msg;
        mChacheNodes.add(node);
        // With the default size of 20, the 21st push polls the oldest node and returns it to the
        // pool. With a size of 0 or less, the node just pushed is removed at once.
        while(mChacheNodes.size() > mChacheSize){
            mLocatNodeCreator.collectGarbage(mChacheNodes.poll());
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void recycle() {

    }

    protected abstract boolean reportLocats(List<LocatNode> locats);

    /**
     * Instances are created only through the pool. reset clears every field, so a reused node
     * carries nothing over from its previous entry.
     */
    public final class LocatNode implements IGarbageCollector.IGarbage{
        int level;
        String tag;
        String[] msg;

        protected LocatNode() {
        }

        @Override
        public void recycle() {
            reset();
        }

        @Override
        public void reset() {
            this.level = 0;
            this.tag = null;
            this.msg = null;
        }

        public String packString(){
            StringBuilder builder = new StringBuilder();
            // Each entry is framed by separator lines and uses CRLF line endings. The header shows
            // the current time, then the numeric level in parentheses and the tag, followed by one
            // line per message.
            builder.append("================================================")
                    .append(new Date())
                    .append("\r\n")
                    .append("tag(").append(level).append("):").append(tag)
                    .append("\r\n");
            if(msg != null && msg.length > 0) {
                for(String singleMsg : msg) {
                    builder.append(singleMsg);
                    builder.append("\r\n");
                }
            }
            builder.append("================================================\r\n");
            return builder.toString();
        }
    }
}
