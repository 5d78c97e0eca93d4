package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.scenes.scene2d.Action;

class ResetColumnStateAction extends Action {
    final SlotMachineGameState.Column column;
    ResetColumnStateAction(SlotMachineGameState.Column column) {
        this.column = column;
    }

    /**
     * Returning false keeps the action running, so state is forced back to 0 on every frame.
     */
    @Override
    public boolean act(float delta) {
        column.state = 0;
        return false;
    }
}
