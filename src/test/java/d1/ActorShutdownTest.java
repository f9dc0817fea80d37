/*
 * Tests the actor branch of CompletionHandler: given a cause, it must pass that cause to the
 * completion callback, close the message channel, and fail each queued message with it, in the
 * order sent.
 */
package d1;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class ActorShutdownTest {
  private final Exception cause = new IllegalStateException("scope ended");

  private F.K_2 shutDown(F.m_2 actor) {
    F.K_2 onComplete = new F.K_2();
    // Kind 2 takes the handler's default branch.
    new CompletionHandler(2, onComplete, actor).invoke(cause);
    assertSame(cause, onComplete.finalState);
    // After shutdown the channel refuses new messages and reports itself closed for its current
    // send state.
    assertFalse(actor.c.send(new CompletableFuture<>()));
    assertTrue(actor.c.r(X0.b_2.g.get(actor.c), true));
    return onComplete;
  }

  @Test public void completionFailsEveryWaitingMessage() {
    F.m_2 actor = new F.m_2();
    List<Integer> failed = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      int n = i;
      CompletableFuture<Object> ack = new CompletableFuture<>();
      ack.whenComplete((v, e) -> failed.add(e == cause ? n : -1));
      actor.c.send(ack);
    }
    shutDown(actor);
    // Each acknowledgement fails with this exact cause, in the order it was sent.
    assertEquals(List.of(0, 1, 2), failed);
  }

  @Test public void completionWithNoMessageOnlyCloses() {
    // With no messages, the drain ends on its first pass.
    shutDown(new F.m_2());
  }
}
