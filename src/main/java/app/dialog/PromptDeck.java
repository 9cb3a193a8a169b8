package app.dialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The punishment prompts: dares in firstPrompts and truth questions in secondPrompts. Each deck
 * gets its own lists, which the punishment screen empties as it shuffles them.
 */
public class PromptDeck {

    /**
     * Copied into an ArrayList because the Arrays.asList view is fixed-size and would throw on the
     * removals made while shuffling.
     */
    public List<String> secondPrompts = new ArrayList<>(Arrays.asList(
            "你最近一次说谎是什么时候？",
            "你最害怕的东西是什么？",
            "在座的人里你最信任谁？",
            "你做过最尴尬的事是什么？",
            "你暗恋过在座的某个人吗？",
            "你最想改掉自己的哪个缺点？",
            "你偷偷哭过吗？为了什么？",
            "你最后悔的一件事是什么？"));

    public List<String> firstPrompts = new ArrayList<>(Arrays.asList(
            "模仿一种动物叫三声",
            "原地转五圈后走一条直线",
            "对左手边的人说一句夸奖的话",
            "用夸张的语气朗读一段广告",
            "做十个深蹲",
            "唱一首歌的副歌部分",
            "保持一个滑稽的表情十秒",
            "给大家讲一个笑话"));
}
