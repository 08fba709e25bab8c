package com.welvotor.freeplayerchess.Chess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Board {

    List<int[]> move = new ArrayList<int[]>();
    List<Turn> Tree = new ArrayList<Turn>();
    public int turn=0;
    protected boolean checkmate=false;
    private int layout,  type;
    public square[][] board;
    Play[] players;
    
     /**
      * Same test as checkCheckmate but for the side to move (turn), not the other side. checkmate
      * is only ever set to true here, never cleared.
      */
     public void checkCheckmate2(){
        int p = turn;

            Turn t2;
            boolean incheck;
            for (int i = 0; i < players[p].things.size(); i++) {
                if (players[p].things.get(i) != null && players[p].things.get(i).info[1] == 5) {
                    t2 = new Turn(players[p].things.get(i).pos, players[p].things.get(i).pos, null,  p);
                    thereBefore(t2);
                    if (t2.thereBefore.attacked.size() > 0) {


                        start(p);
                        incheck = true;
                        // Checkmate is set only if checkCheck returns true for every entry of
                        // Tree. After the first false, the next pass sets x past the end and the
                        // loop exits. If the last entry is the false one, the loop simply ends
                        // with incheck false. An empty Tree leaves incheck true, so checkmate is
                        // set.
                        for (int x = 0; x < Tree.size(); x++) {
                            if (incheck) {
                                incheck = checkCheck(Tree.get(x).init, Tree.get(x).fin);
                            } else {
                                incheck = false;
                                x = Tree.size();
                            }

                        }
                        if (incheck) {
                            checkmate = true;
                        }
                         
                    }
                    // Forces the loop to end, so only the first type 5 piece in the list is
                    // examined.
                    i = players[p].things.size();
                }
            }
        
       
    }
    
    public void checkCheckmate(){
        //runs through the other player's pieces, figures out where the king is
        int p = (turn+1)%2;
        
           
            Turn t2;
            boolean incheck;
            for (int i = 0; i < players[p].things.size(); i++) {
                if (players[p].things.get(i) != null && players[p].things.get(i).info[1] == 5) {
                    t2 = new Turn(players[p].things.get(i).pos, players[p].things.get(i).pos, null,  p);
                    thereBefore(t2);
                    if (t2.thereBefore.attacked.size() > 0) {

                        start(p);
                        incheck = true;
                        // Same scan as in checkCheckmate2. Every Tree entry must pass checkCheck.
                        // An empty Tree counts as checkmate.
                        for (int x = 0; x < Tree.size(); x++) {
                            if (incheck) {
                                incheck = checkCheck(Tree.get(x).init, Tree.get(x).fin);
                            } else {
                                incheck = false;
                                x = Tree.size();
                            }

                        }
                        if (incheck) {
                            checkmate = true;
                        }
                    }

                    i = players[p].things.size();
                }
            }
        
    }
    
    public class Play
    {
            List<int[]> moves = new ArrayList<int[]>();
                        List<Thing> deadThings = new ArrayList<Thing>();

        int points = 0;
        int num = 0;
        ArrayList<Thing> things = new ArrayList<Thing>();
        int numthings = 0;
        boolean playing=true;
        int[] dir;
        /**
         * Reads the enclosing Board's type, so type must be set before players are created. For n
         * outside 0-3 (or 0-1 when type is not 4), dir stays null.
         */
        public Play(int n)
        {
            if(type==4){
                if(n==0){
                    dir = new int[]{0,-1};
                }else if(n==1){
                    dir = new int[]{1,0};
                }else if(n==2){
                    dir = new int[]{0,1};
                }else if(n==3){
                    dir = new int[]{-1,0};
                }
            }else{
                if(n==0){
                    dir = new int[]{0,-1};
                }else if(n==1){
                    dir = new int[]{0,1};
                }
            }
        }
        public void addThing(int pos[],int[] i,int r)
        {
            // setDir below reads i[2], so the slot index must be written before the piece is
            // built. In the non-zero layout the direction depends on this index.
            i[2]=numthings;
            // add at index numthings keeps things in insertion order only while numthings equals
            // things.size(). A larger value throws.
            things.add(numthings,new Thing(pos,i,setDir(i),r));
            board[pos[0]][pos[1]].setThing(things.get(numthings));
            numthings++;
        }
                public void addThing(int pos[],int[] i, boolean b)
        {
            i[2]=numthings;
            things.add(numthings,new Thing(pos,i,b,setDir(i)));
            // pos[0] == -1 marks a piece kept off the board, so no square is linked.
            if(pos[0]!=-1)
                board[pos[0]][pos[1]].setThing(things.get(numthings));
            numthings++;
        }
        public void addThing(int pos[],int[] i, boolean b,int[] dir,int o,boolean pr,int r)
        {
            i[2]=numthings;
            
            things.add(numthings,new Thing(pos,i,b,dir,o,pr,r));
            if(pos[0]!=-1)
                board[pos[0]][pos[1]].setThing(things.get(numthings));
            numthings++;
        }
                public void addDeadThing(int pos[],int[] i, boolean b,int[] dir,int o,boolean pr)
        {
            players[i[0]].num++;
            // Updates the player named by i[0], not necessarily this Play. rot falls back to the
            // owner index when no original player (o == -1) is given.
            if(o!=-1)
                players[i[0]].deadThings.add(new Thing(pos,i,b,dir,o,pr,o));
            else
                players[i[0]].deadThings.add(new Thing(pos,i,b,dir,o,pr,i[0]));
        }
        private int[] setDir(int[] i) {
            int[] d = {0,0};
            // Only types 0 and 5 get a direction. Every other type keeps {0,0}.
            if(i[1]==0||i[1]==5){

                if(type==2){
                    if (i[0]==0)
                        d[1] = -1;
                    else
                        d[1] = 1;
                }
            else{
                if(layout==0){
                    if (i[0]==0)
                        d[1] = -1;
                    else if (i[0]==1)
                        d[0] = 1;
                    else if (i[0]==2)
                        d[1] = 1;
                    else if(i[0]==3)
                        d[0] = -1;
                }else{
                    if(i[0]==0){
                        // In this layout the first ten pieces a player adds (slot 0-9) get one
                        // direction and later pieces another. For example, player 2 with i[2]=12
                        // gets d={0,1}.
                        if(i[2]<10)
                           d[1] = -1;
                        else
                            d[0]   = 1;
                    }else if(i[0]==1){
                        if (i[2] < 10) {
                            d[1] = 1;
                        } else {
                            d[0] = 1;
                        }            
                    }else if(i[0]==2){
                        if (i[2] < 10) {
                            d[0] = -1;
                        } else {
                            d[1] = 1;
                        }            
                    }else if(i[0]==3){
                        if (i[2] < 10) {
                            d[0] = -1;
                        } else {
                            d[1] = -1;
                        }            
                    }
                }

            }
        }
        return d;

            }
    }
    public class State2
    {
        ArrayList<Thing> guarded = new ArrayList<Thing>();
        ArrayList<Thing> attacked = new ArrayList<Thing>();
        ArrayList<Thing> guarding = new ArrayList<Thing>();
        ArrayList<Thing> attacking = new ArrayList<Thing>();
    }
    /**
     * Moves grouped by their relation to a square or piece. size is only correct after setSize.
     */
    public class State
    {
        ArrayList<Turn> guarded = new ArrayList<Turn>();
        ArrayList<Turn> attacked = new ArrayList<Turn>();
        ArrayList<Turn> guarding = new ArrayList<Turn>();
        ArrayList<Turn> attacking = new ArrayList<Turn>();
        ArrayList<Turn> others = new ArrayList<Turn>();
        int size = 0;
        public int covering = 0;
        /**
         * size is a snapshot; it does not follow later changes to the lists until called again.
         */
        public void setSize()
        {
            size = attacked.size()+attacking.size()+guarding.size()+guarded.size()+others.size();
        }

    }
    public class Turn
    {
        int[] val;
        State thereAfter = new State();
        State notThereBefore = new State();
        State notThereAfter = new State();
        State thereBefore = new State();
        public int[] init;
        public int[] fin;
        public Turn dad;
        public Thing temp;
        public int level;
        public int player;
        public Thing thing;
        public List<Turn> kids;
        public int piece;
        public Turn(int[] in, int[] f, Turn d,int p)
        {
            // Positions are cloned because Thing.move writes into a piece's pos array in place.
            // Callers pass that live array, and without the copy the Turn's squares would follow
            // the piece.
            init = in.clone();
            fin = f.clone();
            dad = d;
            temp = null;
            level=0;
            player=p;
            thing = board[in[0]][in[1]].thing;
            kids = new ArrayList<Turn>();
            thereAfter = new State();
            notThereAfter = new State();
            thereBefore = new State();
            notThereBefore = new State();
            // With an empty square, piece stays 0.
            if(thing!=null)
            piece = thing.info[1];
            else
                System.out.println("ERRORRRRR THIS WOULD MAKE IT CRASH SOMETIMES...PAY ATTENTIONG TO LOGS FOR HINTS...");
        }
        public Turn(int[] in, int[] f, Turn d,int l,int p)
        {
            init = in.clone();
            fin = f.clone();
            dad = d;
            temp = null;
            level=l;
            player=p;
            thing = board[in[0]][in[1]].thing;
            kids = new ArrayList<Turn>();
            thereAfter = new State();
            notThereAfter = new State();
            thereBefore = new State();
            notThereBefore = new State();
            // Unlike the other constructor, this one has no null check. The square at in must hold
            // a piece, and d must be non-null for addKid.
            piece = board[in[0]][in[1]].thing.info[1];
            d.addKid(this);
        }
        public void addKid(Turn kid)
        {
            kids.add(kid);
        }
        public int[] notDefending(Turn t)
        {
            Thing thing = board[t.fin[0]][t.fin[1]].thing;
            int[] v = {0,0,0,0};
            return v;
        }
        /**
         * Returns a per-player score change indexed by owner (0-3) for capturing th with the piece
         * at t.init.
         */
        public int[] wouldAttack(Turn t,Thing th,State thereAfter2)
        {
            int[] v = {0,0,0,0};
            if(th.info[1]==5)
            {
                v[th.info[0]]-=getWorth(th.info[1]);
            }
            else if(thereAfter2.guarded.size()>0)
            {
                ArrayList<Turn> att = new ArrayList<Turn>();
                ArrayList<Turn> def = new ArrayList<Turn>();
                att = (ArrayList)thereAfter2.attacked.clone();
                def = (ArrayList)thereAfter2.guarded.clone();
                // Example: target worth 5, mover worth 3, cheapest guard worth 1. The target's
                // owner gets -5, and since 1 <= 3 the mover's owner also gets -3.
                if(getWorth(th.info[1])>=getWorth(board[t.init[0]][t.init[1]].thing.info[1]))
                {
                    v[th.info[0]]-=getWorth(th.info[1]);
                    //cheapest piece guarding the target
                    int minWorth=10000;
                    for(int i = 0; i < def.size(); i++)
                    {
                        if(getWorth(def.get(i).thing.info[1])<minWorth)
                            minWorth=getWorth(def.get(i).thing.info[1]);
                    }
                    if(minWorth<=getWorth(t.thing.info[1]))
                        v[board[t.init[0]][t.init[1]].thing.info[0]]-=getWorth(board[t.init[0]][t.init[1]].thing.info[1]);
                }
                //trade even
                else if(getWorth(th.info[1])==getWorth(board[t.init[0]][t.init[1]].thing.info[1])){
                }
            }
            else
            {
                // With no guard after the move, the owner of th loses its full worth.
                v[th.info[0]]-=getWorth(th.info[1]);
            }
            for(int i=0;i<4;i++){
                if(v[i]<-15000)
                    i=i/2;
            }
            return v;
        }
        /**
         * Scores how a move changes the defence of th. Attacker and guard worths are taken from
         * th.therebefore and sorted cheapest first. With no attackers, v stays zero.
         */
        public int[] defending( Turn t,Thing th,State thur,boolean add)
        {
            int[] v = {0,0,0,0};
            Thing thing = th;
            if(thing!=null)
            {
                ArrayList<Integer> att = new ArrayList<Integer>();
                ArrayList<Integer> def = new ArrayList<Integer>();
                ArrayList<Integer> att2 = new ArrayList<Integer>();
                ArrayList<Integer> def2 = new ArrayList<Integer>();
                for(int i = 0; i < thing.therebefore.attacked.size(); i++)
                {
                    att.add((Integer)getWorth(thing.therebefore.attacked.get(i).thing.info[1]));
                    att2.add((Integer)getWorth(thing.therebefore.attacked.get(i).thing.info[1]));
                }
                for(int i = 0; i < thing.therebefore.guarded.size(); i++)
                {
                    def.add((Integer)getWorth(thing.therebefore.guarded.get(i).thing.info[1]));
                    def2.add((Integer)getWorth(thing.therebefore.guarded.get(i).thing.info[1]));
                }
                Collections.sort(att);
                Collections.sort(def);
                if(att.size()>0)
                {
                    if(def.size()>0)
                    {

                        int[] v2 = {0,0,0,0};
                        // This local counter hides Board.turn inside this block.
                        int turn = 0;
                        int lastworth;
                        int psize = def.size()-1;
                        int asize = att.size()-1;
                        int[] v1 = {0,0,0,0};


                        if(asize>=0&&psize>=0)
                        {
                            if(att.get(0)<=getWorth(thing.info[1]))
                            {
                                v1[t.player]-=getWorth(thing.info[1]);
                                turn = 0;
                                lastworth=0;

                                //alternating trade
                                while(lastworth>=0)
                                {
                                    if(((turn%2))==1)
                                    {
                                        //our turn to not hit back...
                                        if(asize<0){
                                            //attacks are out!
                                            lastworth=-1;
                                        }else if(psize>=0)
                                        {
                                            if (att.get(0) < def.get(0)) {
                                                v1[t.player] -= def.get(0);

                                                psize--;
                                                def.remove(0);
                                            } else {
                                                lastworth = -1;
                                            }
                                        }else{
                                            v1[t.player]-=def.get(0);
                                            psize--;
                                            def.remove(0);
                                        }
                                    }
                                    else
                                    {
                                        //our turn to hit back...
                                        if(psize<0)
                                        {
                                            //defenses are out!
                                            lastworth=-1;
                                        }
                                        else if(asize>0)
                                        {
                                            if(att.get(0)>def.get(0))
                                            {
                                                v1[t.player]+=att.get(0);

                                                asize--;
                                                att.remove(0);
                                            }
                                            else
                                            {
                                                lastworth=-1;

                                            }
                                        }
                                        else
                                        {
                                            //last attacker
                                            v1[t.player]+=att.get(0);
                                            asize--;
                                            att.remove(0);
                                        }
                                    }
                                    turn++;
                                }


                            }
                        }
                        else if(asize>=0)
                        {
                            v1[t.player]-=getWorth(thing.info[1]);

                        }
                        // The second pass restarts from the unsorted copies made before the first
                        // exchange consumed att and def. Then this Turn's piece is added to, or
                        // removed from, the guards.
                        def=def2;
                        att=att2;
                        if(add){
                            def.add(     getWorth(t.piece));
                        }else{
                            // The cast makes this remove(Object), which drops one entry equal to
                            // the worth. Without it, remove(int) would treat the worth as a list
                            // index. If no equal entry exists, the list is unchanged.
                            def.remove((Integer)getWorth(t.piece));
                        }
                        Collections.sort(def);
                        Collections.sort(att);
                        psize = def.size()-1;
                        asize = att.size()-1;
                        if(asize>=0&&psize>=0)
                        {
                            if(att.get(0)<getWorth(thing.info[1]))
                            {
                                v2[t.player]-=getWorth(thing.info[1]);
                                turn = 0;
                                lastworth=0;

                                //alternating trade
                                while(lastworth>=0)
                                {
                                    if(((turn%2))==1)
                                    {
                                        //our turn to not hit back...
                                        if(asize<0){
                                            //attacks are out!
                                            lastworth=-1;
                                        }else if(psize>=0)
                                        {
                                            if (att.get(0) < def.get(0)) {
                                                v2[t.player] -= def.get(0);

                                                psize--;
                                                def.remove(0);
                                            } else {
                                                lastworth = -1;
                                            }
                                        }else{
                                            v2[t.player]-=def.get(0);
                                            psize--;
                                            def.remove(0);
                                        }
                                    }
                                    else
                                    {
                                        //our turn to hit back...
                                        if(psize<0)
                                        {
                                            //defenses are out!
                                            lastworth=-1;
                                        }
                                        else if(asize>0)
                                        {
                                            if(att.get(0)>def.get(0))
                                            {
                                                v2[t.player]+=att.get(0);
                                                asize--;
                                                att.remove(0);
                                            }
                                            else
                                            {
                                                lastworth=-1;

                                            }
                                        }
                                        else
                                        {
                                            //last attacker
                                            v2[t.player]+=att.get(0);
                                            asize--;
                                            att.remove(0);
                                        }
                                    }
                                    turn++;
                                }


                            }
                        }
                        else if(asize>=0)
                        {
                            v2[t.player]-=getWorth(thing.info[1]);

                        }
                        // The result is the difference between the two exchanges. With add it is
                        // v2 - v1, the gain from this piece joining the guards. Without add it is
                        // v1 - v2, the loss from it leaving.
                        if(add)
                        v=sub(v,sub(v1,v2));
                        else
                        v=sub(v,sub(v2,v1));
                    }else
                    {
                        //std trade check
                        if(getWorth(thing.info[1])<=att.get(0))
                        {
                            v[thing.info[0]]+=getWorth(thing.info[1]);

                        }
                        else if(getWorth(thing.info[1])>=att.get(0))
                        {
                            v[thing.info[0]]-=getWorth(thing.info[1]);
                            v[thing.info[0]]+=att.get(0);

                        }
                        
                    }
                }
            }
            for(int i=0;i<4;i++){
                if(v[i]<-15000)
                    i=i/2;
            }
            return v;
        }

        public int[] defendingold( Turn t,Thing th,State thur)
        {
            int[] v = {0,0,0,0};
            // The square at t.fin must hold a piece, or the attacked list lookup throws.
            Thing thing = board[t.fin[0]][t.fin[1]].thing;
            ArrayList<Integer> att = new ArrayList<Integer>();
            ArrayList<Integer> def = new ArrayList<Integer>();
            for(int i = 0; i < thing.therebefore.attacked.size(); i++)
            {
                att.add((Integer)getWorth(thing.therebefore.attacked.get(i).thing.info[1]));
            }
            for(int i = 0; i < thing.therebefore.guarded.size(); i++)
            {
                def.add((Integer)getWorth(thing.therebefore.guarded.get(i).thing.info[1]));
            }
            Collections.sort(att);
            Collections.sort(def);
            //attacked and unguarded
            if(att.size()>0&&def.size()<=0)
            {
                if(getWorth(thing.info[1])<=att.get(0))
                {
                    v[t.player]+=getWorth(t.piece);
                }
                else if(getWorth(thing.info[1])>=att.get(0))
                {
                    v[t.player]-=getWorth(thing.info[1]);
                    v[t.player]+=att.get(0);
                }
            }
            return v;
        }
        /**
         * Scores the threat on the piece at t.fin. Nothing is scored when its owner has stopped
         * playing.
         */
        public int[] attacking(Turn t,Thing th,State thereAfter2){
            int[] v = {0,0,0,0};
            Thing att = board[t.fin[0]][t.fin[1]].thing;
            // A guarded target, other than type 5, is only scored when the attacker th is cheaper.
            // In that case both owners lose their piece's worth.
            if(att.therebefore.guarded.size()>0&&att.info[1] != 5&&players[att.info[0]].playing)
            {
                if(getWorth(th.info[1])<getWorth(att.info[1]))
                {
                    v[att.info[0]]-=getWorth(att.info[1]);
                    v[th.info[0]]-=getWorth(th.info[1]);
                }
                //even trades
                else if(getWorth(th.info[1])==getWorth(att.info[1]))
                {
                }
             }
            else if(players[att.info[0]].playing)
            {
                    //does the attacked piece have a move that leaves it unattacked?
                    boolean esc=false;
                    // A target is treated as able to escape if any of its own moves ends with
                    // nothing attacking it.
                    for(int i=0;i<att.turns.size();i++)
                    {
                        if(att.turns.get(i).thereAfter.attacked.size()==0)
                        {
                            esc=true;
                            i=att.turns.size();
                        }
                    }
                    if(esc)
                    {
                        if(att.info[1]==5)
                        {
                            v[att.info[0]]-=3;
                        }
                        else if(att.info[1]==4)
                        {
                            v[att.info[0]]-=2;
                        }
                        else
                        {
                            // Integer division, so a worth of 9 costs 2 and any worth below 4
                            // costs nothing.
                            v[att.info[0]]-=(getWorth(att.info[1])/4);
                        }

                    }
                    else
                        v[att.info[0]]-=getWorth(att.info[1]);

            }
            return v;

        }
        public class CustomComparator implements Comparator<Turn> {
            @Override
            public int compare(Turn o1, Turn o2) {
                // Sorts cheapest first. Both Turns must have a non-null thing.
                return getWorth(o1.thing.info[1])-getWorth(o2.thing.info[1]);
            }
        }

    }

    /**
     * info and pos are kept by reference, not copied. Changes made through them, such as i[2] in
     * addThing or move(), are seen by every holder of the same array.
     */
    public class Thing
    {
        boolean firstmove=false;
        int[] dir;
        ArrayList<Turn> turns;
        State therebefore;
        int[] info;
        int[] pos;
        boolean promoted;
        int origplayer;
        int rot;
        public Thing(int[] p,int[] i, boolean f, int[] d)
        {
            dir = d;
            turns = new ArrayList<Turn>();
            therebefore = new State();
            info=i;
            pos=p;
            firstmove=f;
            promoted=false;
            origplayer=-1;
            rot=0;
        }

        public Thing(int[] p,int[] i, boolean f, int[] d,int o,boolean pr,int r)
        {
            dir = d;
            turns = new ArrayList<Turn>();
            therebefore = new State();
            info=i;
            pos=p;
            firstmove=f;
            promoted=pr;
            origplayer=o;
            rot = r;
        }
        public Thing(int[] p,int[] i,int[] d,int r)
        {
            dir = d;
            turns = new ArrayList<Turn>();
            therebefore = new State();
            info=i;
            pos=p;
            // A piece built by this constructor starts with firstmove set and no original player
            // (-1).
            firstmove=true;
            promoted=false;
            origplayer=-1;
            rot=r;
        }
        /**
         * Writes into the existing pos array. A null pos is left alone.
         */
        public void move(int x, int y)
        {
            if(pos!=null)
            {
                pos[0] = x;
                pos[1] = y;
            }
        }

    }
    public class square
    {
        Thing thing;
        int[] pos;
        /**
         * The position array is stored as given, not copied.
         */
        public square(int[] p)
        {
            pos = p;
        }
        public void setThing(Thing t)
        {
            thing=t;
        }
    }
}
